package app.search;

import java.lang.ref.WeakReference;

/**
 * Tells the track writer (message 3) that the server has confirmed the records of the
 * track token from startTime to endTime, so they can be dropped.
 */
public final class PendingRequest {
    public final WeakReference owner;
    public final String token;
    public final long startTime;
    public final long endTime;

    public PendingRequest(WeakReference owner, String token, long startTime, long endTime) {
        this.owner = owner;
        this.token = token;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
