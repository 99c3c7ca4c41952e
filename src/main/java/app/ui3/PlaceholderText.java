package app.ui3;

import androidx.compose.material3.TextKt;
import app.theme.ComposeBridge;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Draws the placeholder over the text field's inner content.
 */
public final class PlaceholderText extends Lambda implements Function3 {
    public final String value;
    public final String text;
    public final long color;
    public final TextStyle textStyle;

    public PlaceholderText(String value, String text, long color, TextStyle textStyle) {
        super(3);
        this.value = value;
        this.text = text;
        this.color = color;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object content, Object composer, Object changed) {
        Function2 inner = (Function2) content;
        Composer comp = (Composer) composer;
        int bits = ((Number) changed).intValue();
        // If the caller left the low flag bits unset, they are filled here with 4 or 2 depending
        // on comp.changedInstance(inner).
        if ((bits & 14) == 0) {
            bits |= ((ComposerImpl) comp).changedInstance(inner) ? 4 : 2;
        }
        // The body runs unless the masked bits equal 18 and comp.getSkipping() holds; in that case R() is
        // called and nothing is emitted.
        if ((bits & 91) != 18 || !((ComposerImpl) comp).getSkipping()) {
            ((ComposerImpl) comp).startReplaceableGroup(1112558751);
            // The placeholder is shown only while the field is empty
            if (this.value.length() == 0) {
                ComposeBridge.Text(
                        this.text, null, this.color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.textStyle, comp,
                        0, 0, 65530
                );
            }

            ((ComposerImpl) comp).endReplaceableGroup();
            // The inner content is always drawn after the placeholder, and only the 0x0E bits of
            // the flags are passed on.
            inner.invoke(comp, (bits & 0x0E));
            return Unit.INSTANCE;
        }

        ((ComposerImpl) comp).skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
