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

/**
 * Recomposition callback that calls PhoneInputField.phoneInput again with the values it was built
 * with.
 */
public final class TextFieldContentLambda extends Lambda implements Function2 {
    public final String config;
    public final String text;
    public final TextFieldColors formState;
    public final TextStyle phoneValue;
    public final PhoneEditTextDimensions onValueChange;
    public final Function1 content;
    public final int changedFlags;
    public final int defaultFlags;

    public TextFieldContentLambda(String text, String phoneValue, TextFieldColors formState,
                                  TextStyle config, PhoneEditTextDimensions onValueChange,
                                  Function1 content, int changedFlags, int defaultFlags) {
        super(2);
        // Each field is handed on in constructor position, so phoneInput receives text,
        // phoneValue, formState and config in the order they were passed in.
        this.config = text;
        this.text = phoneValue;
        this.formState = formState;
        this.phoneValue = config;
        this.onValueChange = onValueChange;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object dirty) {
        // Bit 0 is always set on changedFlags before RecomposeScopeImplKt.a; defaultFlags passes
        // through unchanged.
        PhoneInputField.phoneInput(
                this.config, this.text, this.formState, this.phoneValue,
                this.onValueChange, this.content, (Composer) composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
