package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Restarts ClickableRowsKt.SizedLabel on recomposition.
public final class ContentLambda extends Lambda implements Function2 {
    /**
     * $dropdownWidth holds the modifier and $viewModel the content lambda; they are passed through
     * in that order.
     */
    public final Modifier $dropdownWidth;
    public final String $hint;
    public final int $requestOtpState;
    public final Function2 $viewModel;
    public final int $$changed;
    public final int $changed1Mask0;

    public ContentLambda(Modifier modifier, String str, int requestOtpState, Function2 content, int changed, int changedMask) {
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
        ClickableRowsKt.SizedLabel(this.$dropdownWidth, this.$hint, this.$requestOtpState, this.$viewModel,
                (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$changed1Mask0);
        return Unit.INSTANCE;
    }
}
