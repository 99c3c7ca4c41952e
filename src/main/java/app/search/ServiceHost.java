package app.search;

import app.model.OrderNote;

/**
 * A screen that asks the address search for suggestions (requestSearch) or for the addresses
 * near a point (requestNearest). The answers arrive on the main thread, and only while the screen
 * is not destroyed.
 */
public interface ServiceHost {
    boolean isDestroyed();

    /** The suggestions for request requestId; list is null when the search failed. */
    void onSearchResults(int requestId, OrderNote[] list, String query);

    /** The addresses near the point of request requestId; null when none were found. */
    void onSearchFinished(int requestId, OrderNote[] list);
}
