/*
 * Supplies a press indication in one color. On each composition it collects whether the
 * interaction source is pressed, and it returns a HighlightIndication holding this object and that
 * pressed state. The instance is remembered in the composition and reused until the interaction
 * source changes, so the same object keeps drawing across recompositions.
 */
package app.animation;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class ColorIndication implements Indication {
    public final long color;

    @Override
    public final IndicationInstance rememberUpdatedInstance(InteractionSource interactionSource, Composer $composer, int $changed) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startReplaceableGroup(1636026096);
        State isPressed = PressInteractionKt.collectIsPressedAsState(interactionSource, composer, 0);
        composer.startReplaceableGroup(-466194207);
        boolean changed = composer.changed(interactionSource);
        Object remembered = composer.rememberedValue();
        // The remembered instance is returned only when the source is unchanged and the slot holds
        // a value. Both groups opened above are closed on this path as well, because every return
        // must leave the group nesting balanced.
        if (!changed) {
            Composer.Companion.getClass();
            if (remembered != Composer.Companion.getEmpty()) {
                HighlightIndication highlightIndication = (HighlightIndication) remembered;
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                return highlightIndication;
            }
        }
        // A new instance is built on first composition or after the source changes, and it is
        // stored so the next pass can reuse it.
        remembered = new HighlightIndication(this, isPressed);
        composer.updateRememberedValue(remembered);
        HighlightIndication highlightIndication = (HighlightIndication) remembered;
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return highlightIndication;
    }

    public ColorIndication(long color) {
        this.color = color;
    }
}
