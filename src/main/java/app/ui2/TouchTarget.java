/*
 * Marker interface with no members; MapTouchListener keeps its OrderPanel through this type.
 */
package app.ui2;

public interface TouchTarget {
}
