/*
 * Marker subtype of LayoutInflaterProvider that adds no members of its own.
 */
package app.ui2;

public interface ExtendedInflaterProvider extends LayoutInflaterProvider {
}
