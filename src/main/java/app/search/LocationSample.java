package app.search;

import android.location.Location;

import java.lang.ref.Reference;

/**
 * A fix for the track writer (message 1): the location, its accuracy in metres, its
 * time, the token of the track it belongs to and the owner (the service) to report to.
 */
public final class LocationSample {
    public final Reference owner;
    public final String token;
    public final Location location;
    public final int accuracy;
    public final long time;

    public LocationSample(Reference owner, String token, Location location, int accuracy, long time) {
        this.owner = owner;
        this.token = token;
        this.location = location;
        this.accuracy = accuracy;
        this.time = time;
    }
}
