package app.animation;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

/**
 * Draws the content, then fills the whole drawing area with the colour while pressedState is true.
 */
public final class HighlightIndication implements IndicationInstance {
    public final ColorHolder color;
    public final State pressedState;

    public HighlightIndication(ColorHolder color, MutableState pressedState) {
        this.color = color;
        this.pressedState = pressedState;
    }

    @Override
    public final void c(ContentDrawScope contentDrawScope) {
        LayoutNodeDrawScope layoutNodeDrawScope = (LayoutNodeDrawScope) contentDrawScope;
        // The content is drawn first so that the highlight lands on top of it.
        layoutNodeDrawScope.drawContent();
        if (((Boolean) this.pressedState.getValue()).booleanValue()) {
            DrawScope.N(layoutNodeDrawScope, this.color.color, 0L, layoutNodeDrawScope.a.g(), 0.0f, 122);
        }
    }
}
