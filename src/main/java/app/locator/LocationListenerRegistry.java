package app.locator;

import java.util.ArrayList;

import app.location.LocationListenerEntry;

/**
 * The registered location listeners with their update limits.
 */
public final class LocationListenerRegistry {
    public final ArrayList<LocationListenerEntry> entries = new ArrayList<>();
}
