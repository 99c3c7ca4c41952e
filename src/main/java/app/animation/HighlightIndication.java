/*
 * Overlays a pressed highlight: drawIndication draws the node's own content first, then fills the
 * whole draw area with the colour held by the captured ColorIndication for as long as the observed
 * pressed state is true.
 */
package app.animation;

import app.theme.ComposeBridge;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

public final class HighlightIndication implements IndicationInstance {
    public final ColorIndication color;
    public final State pressedState;

    public HighlightIndication(ColorIndication color, State pressedState) {
        this.color = color;
        this.pressedState = pressedState;
    }

    @Override
    public final void drawIndication(ContentDrawScope contentDrawScope) {
        LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) contentDrawScope;
        layoutNodeDrawScope.drawContent();
        if (((Boolean) this.pressedState.getValue()).booleanValue()) {
            // The rectangle starts at offset 0 and uses the full draw size, so it covers the
            // content drawn just above it.
            ComposeBridge.drawRect(layoutNodeDrawScope, this.color.color, 0L, ComposeBridge.drawSize(layoutNodeDrawScope));
        }
    }
}
