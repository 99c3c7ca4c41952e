package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

/**
 * Re-runs TopAppBars.SearchTopBar with the arguments captured at construction when its recompose
 * scope is invalidated.
 */
public final class SearchTopBarLambda extends j9.Byte implements i9.new_ {
    public final i9.do_ content;
    public final i9.for_ onValueChange;
    public final i9.do_ onDone;
    public final String hint;
    public final String label;
    public final FocusRequester focusRequester;
    public final int flags;

    public SearchTopBarLambda(i9.do_ content, i9.for_ onValueChange, i9.do_ onDone, String hint, String label, FocusRequester focusRequester, int $changed) {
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
        TopAppBars.SearchTopBar(this.content, this.onValueChange, this.onDone, this.hint, this.label, this.focusRequester, composer, RecomposeScopeImplKt.a(this.flags | 1));
        return y8.Byte.a;
    }
}
