/*
 * A shared callback that takes no arguments, does nothing and returns Unit.
 */
package app.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// No-op callback
public final class UnitLambda extends Lambda implements Function0 {
    /**
     * The 11 passed here has no effect, because the constructor always gives arity 0 to Lambda.
     */
    public static final UnitLambda INSTANCE = new UnitLambda(11);

    public UnitLambda(int arity) {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
