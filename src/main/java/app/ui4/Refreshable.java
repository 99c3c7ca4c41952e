/*
 * Contract for something whose content can be refreshed on demand.
 */
package app.ui4;

public interface Refreshable {
    void refresh();
}
