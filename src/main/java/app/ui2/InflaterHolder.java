/*
 * Extends ExtendedInflaterProvider without adding members, so it still only requires
 * getLayoutInflater.
 */
package app.ui2;

public interface InflaterHolder extends ExtendedInflaterProvider {
}
