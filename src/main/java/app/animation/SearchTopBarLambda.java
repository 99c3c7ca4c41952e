package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Re-runs TopAppBars.SearchTopBar with the arguments captured at construction when its recompose
 * scope is invalidated.
 */
public final class SearchTopBarLambda extends Lambda implements Function2 {
    public final Function0 content;
    public final Function1 onValueChange;
    public final Function0 onDone;
    public final String hint;
    public final String label;
    public final FocusRequester focusRequester;
    public final int flags;

    public SearchTopBarLambda(Function0 content, Function1 onValueChange, Function0 onDone, String hint, String label, FocusRequester focusRequester, int $changed) {
        super(2);
        this.content = content;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
        this.hint = hint;
        this.label = label;
        this.focusRequester = focusRequester;
        this.flags = $changed;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Number) $changed).intValue();
        // The captured flags are passed with bit 0 set, so the re-run call is treated as forced
        // and does not skip.
        TopAppBars.SearchTopBar(this.content, this.onValueChange, this.onDone, this.hint, this.label, this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
