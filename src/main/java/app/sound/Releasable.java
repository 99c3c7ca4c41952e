/*
 * Marker interface with no methods; TaskRunner2 casts listeners of this type to OrdersAdapter.
 */
package app.sound;

public interface Releasable {
}
