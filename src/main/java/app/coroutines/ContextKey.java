/*
 * Marker interface with no members, used as the key type by ContextElement and InterceptorKey.
 */
package app.coroutines;

abstract public interface ContextKey {
}
