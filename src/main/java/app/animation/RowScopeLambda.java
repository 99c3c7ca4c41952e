/*
 * Empty row content that emits nothing and only checks whether it may skip.
 */
package app.animation;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class RowScopeLambda extends Lambda implements Function3 {
    public static final RowScopeLambda INSTANCE = new RowScopeLambda(3);

    public RowScopeLambda(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        RowScope rowScope = (RowScope) p0;
        Composer composer = (Composer) p1;
        // When the masked flags equal 16 and the composer is skipping, it jumps to the group end.
        // In either case Unit is returned with no output.
        if ((((Number) p2).intValue() & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping())
                composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
