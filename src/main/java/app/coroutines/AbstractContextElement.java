package app.coroutines;

import x5.else_;

/**
 * Base element with a fixed key; fold applies the operation exactly once, to this element.
 */
public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, i9.new_ operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return else_.n(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return x5.con.z(this, context);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return else_.y(this, key);
    }
}
