/*
 * Re-invokes TopAppBars.SearchTopBar with the back, query-change and clear callbacks, the current
 * query, the placeholder text and the focus requester captured at construction. A recomposition
 * scope can then redraw the bar given only a Composer. The incoming change value is ignored. The
 * stored flags get their lowest bit set and go through updateChangedFlags before the call.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SearchTopBarLambda extends Lambda implements Function2 {
    public final Function0 onBack;
    public final Function1 onQueryChange;
    public final Function0 onClear;
    public final String query;
    public final String placeholder;
    public final FocusRequester focusRequester;
    /**
     * Only one flag word is kept, because SearchTopBar takes a single changed argument.
     */
    public final int flags;

    public SearchTopBarLambda(Function0 onBack, Function1 onQueryChange, Function0 onClear, String query, String placeholder, FocusRequester focusRequester, int $changed) {
        super(2);
        this.onBack = onBack;
        this.onQueryChange = onQueryChange;
        this.onClear = onClear;
        this.query = query;
        this.placeholder = placeholder;
        this.focusRequester = focusRequester;
        this.flags = $changed;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        ((Number) $changed).intValue();
        TopAppBars.SearchTopBar(this.onBack, this.onQueryChange, this.onClear, this.query, this.placeholder, this.focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
