package app.animation;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

/**
 * Indication whose instance tracks the press state of one interaction source. The instance is
 * remembered per source.
 */
public final class ColorIndication implements Indication {
    public final long color;

    @Override
    public final IndicationInstance a(InteractionSource interactionSource, Composer $composer) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.X(1636026096);
        MutableState isPressed = PressInteractionKt.a(interactionSource, composer, 0);
        composer.X(-466194207);
        boolean changed = composer.g(interactionSource);
        Object remembered = composer.M();
        // The remembered HighlightIndication is reused unless the source changed or nothing is
        // stored yet. Only then is a new one built and stored.
        if (!changed) {
            Composer.a.getClass();
            if (remembered != Composer.Companion.b) {
                HighlightIndication highlightIndication = (HighlightIndication) remembered;
                // Both return paths must close the two groups opened above.
                composer.u(false);
                composer.u(false);
                return highlightIndication;
            }
        }
        remembered = new HighlightIndication(this, isPressed);
        composer.j0(remembered);
        HighlightIndication highlightIndication = (HighlightIndication) remembered;
        composer.u(false);
        composer.u(false);
        return highlightIndication;
    }

    public ColorIndication(long color) {
        this.color = color;
    }
}
