/*
 * Keeps the arguments of one SizedLabel call so the composer can run that call again with the same
 * values.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Restarts ClickableRowsKt.SizedLabel on recomposition.
public final class ContentLambda extends Lambda implements Function2 {
    public final Modifier modifier;
    public final String boldText;
    public final int level;
    public final Function2 content;
    public final int changed;
    /**
     * Bit mask of the parameters that were left at their defaults in the original call.
     */
    public final int defaultFlags;

    public ContentLambda(Modifier modifier, String boldText, int level, Function2 content, int changed, int defaultFlags) {
        super(2);
        this.modifier = modifier;
        this.boldText = boldText;
        this.level = level;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Setting bit 0 of the captured change flags forces SizedLabel to run rather than skip,
        // and defaultFlags is passed on unchanged, so the same parameters count as defaulted
        // again.
        ClickableRowsKt.SizedLabel(this.modifier, this.boldText, this.level, this.content,
                (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
