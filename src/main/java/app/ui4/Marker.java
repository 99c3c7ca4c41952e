/*
 * Interface with no members; implementing it only tags a type.
 */
package app.ui4;

public interface Marker {
}
