/*
 * Restart body that calls PhoneInputField.phoneInput again with the text, mask, colors, style,
 * dimensions and change callback captured at creation. It passes the stored changed flags with bit
 * 0 set through updateChangedFlags, leaves the stored default flags unchanged, and ignores the
 * changed flags given to invoke.
 */
package app.animation;

import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import app.theme.PhoneEditTextDimensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TextFieldContentLambda extends Lambda implements Function2 {
    public final String text;
    public final String phoneMask;
    public final TextFieldColors colors;
    public final TextStyle textStyle;
    public final PhoneEditTextDimensions dimensions;
    public final Function1 onTextChange;
    /**
     * Its bit 0 is forced on before use. For example, 4 becomes 5.
     */
    public final int changedFlags;
    /**
     * Passed through unchanged as phoneInput's default mask, so the same parameters keep their
     * defaults on each restart.
     */
    public final int defaultFlags;

    public TextFieldContentLambda(String text, String phoneMask, TextFieldColors colors,
                                  TextStyle textStyle, PhoneEditTextDimensions dimensions,
                                  Function1 onTextChange, int changedFlags, int defaultFlags) {
        // Arity 2 matches invoke(composer, changed).
        super(2);
        this.text = text;
        this.phoneMask = phoneMask;
        this.colors = colors;
        this.textStyle = textStyle;
        this.dimensions = dimensions;
        this.onTextChange = onTextChange;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object dirty) {
        PhoneInputField.phoneInput(
                this.text, this.phoneMask, this.colors, this.textStyle,
                this.dimensions, this.onTextChange, (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
