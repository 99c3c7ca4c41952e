/*
 * The element-free neutral context. Lookups find nothing, folds return their initial value, adding
 * gives back the other operand, and removing gives back itself.
 */
package app.coroutines;

import java.io.Serializable;
import kotlin.jvm.functions.Function2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

    @Override
    public final ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // Empty plus X returns X itself, with nothing wrapped around it.
        return context;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return this;
    }

    @Override
    public final int hashCode() {
        // A constant hash matches the fact that every instance holds the same empty content.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
