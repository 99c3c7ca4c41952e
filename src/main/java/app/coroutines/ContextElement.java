/*
 * Context entry type in this package's own context model, which exposes its ContextKey through
 * getKey.
 */
package app.coroutines;

abstract public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
