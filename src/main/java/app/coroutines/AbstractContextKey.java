package app.coroutines;

import u9.com2;

public abstract class AbstractContextKey implements ContextKey {
    public final i9.for_ safeCast;
    public final ContextKey topmostKey;

    public AbstractContextKey(ContextKey baseKey, com2 safeCast) {
        this.safeCast = safeCast;
        // Chained keys collapse to the first base key that is not an AbstractContextKey.
        topmostKey = baseKey instanceof AbstractContextKey ? ((AbstractContextKey) baseKey).topmostKey : baseKey;
    }
}
