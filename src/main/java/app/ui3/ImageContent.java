/*
 * A restart lambda that calls FormComponents.ResourceIcon again with the captured theme and flags
 * when Compose reruns its scope.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.AppLocalState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ImageContent extends Lambda implements Function2 {
    public final AppLocalState theme;
    public final int changed;
    public final int flags;

    public ImageContent(AppLocalState theme, int changed, int flags) {
        super(2);
        this.theme = theme;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The lowest bit is set on the stored changed bits, which are then normalized by
        // updateChangedFlags; flags go through untouched, and the second argument is not read.
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FormComponents.ResourceIcon(this.theme, (Composer) obj, iA, this.flags);
        return Unit.INSTANCE;
    }
}
