package app.animation;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The top bar's actions slot (RowScope, Composer, changed flags): it shows no actions, so only a
 * skippable group is left to skip.
 */
public final class EmptyTopBarActions extends Lambda implements Function3 {
    public static final EmptyTopBarActions INSTANCE = new EmptyTopBarActions(3);

    public EmptyTopBarActions(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object rowScope, Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        if ((((Number) changed).intValue() & 81) == 16 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
