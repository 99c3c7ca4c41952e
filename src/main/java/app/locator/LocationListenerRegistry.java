package app.locator;

import java.util.concurrent.CopyOnWriteArrayList;

import app.location.LocationListenerEntry;

/**
 * The registered location listeners with their update limits. The list is copied on each change,
 * so a dispatch walks a snapshot.
 */
public final class LocationListenerRegistry {
    public final CopyOnWriteArrayList<LocationListenerEntry> listeners = new CopyOnWriteArrayList<>();
}
