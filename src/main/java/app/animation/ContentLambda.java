package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

// Restarts PinCodeInputKt.labeledContent on recomposition.
public final class ContentLambda extends device.Byte implements i9.new_ {
    /**
     * $dropdownWidth holds the modifier and $viewModel the content lambda; they are passed through
     * in that order.
     */
    public final Modifier $dropdownWidth;
    public final String $hint;
    public final int $requestOtpState;
    public final i9.new_ $viewModel;
    public final int $$changed;
    public final int $changed1Mask0;

    public ContentLambda(Modifier modifier, String str, int requestOtpState, i9.new_ content, int changed, int changedMask) {
        super(2);
        this.$dropdownWidth = modifier;
        this.$hint = str;
        this.$requestOtpState = requestOtpState;
        this.$viewModel = content;
        this.$$changed = changed;
        this.$changed1Mask0 = changedMask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        PinCodeInputKt.labeledContent(this.$dropdownWidth, this.$hint, this.$requestOtpState, this.$viewModel,
                (Composer) composer, RecomposeScopeImplKt.a(this.$$changed | 1), this.$changed1Mask0);
        return y8.Byte.a;
    }
}
