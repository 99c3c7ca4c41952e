package app.coroutines;

import kotlin.jvm.functions.Function2;

abstract public interface CoroutineContext {

    public abstract ContextElement get(ContextKey key);

    public abstract Object fold(Object initial, Function2 operation);

    /**
     * Returns a context without the key's element; an empty context returns itself.
     */
    public abstract CoroutineContext minusKey(ContextKey key);

    /**
     * Returns a context containing the elements of this context and the elements of the
     * [context parameter][context].
     *
     * @param context context to be added.
     */
    public abstract CoroutineContext plus(CoroutineContext context);
}
