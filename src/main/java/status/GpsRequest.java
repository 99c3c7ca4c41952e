package status;

import android.content.Context;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * A wait for the first location fix before the status loop's first request (App.gpsRequest). The
 * task is held weakly: the wait ends with the task or when waitTime has passed.
 */
public final class GpsRequest {
    public final Context context;
    /** The kind of the waiting task. */
    public final int kind;
    /** The task's owner (the driver service). */
    public final Object owner;
    /** The waiting task. */
    public final WeakReference task;
    /** How long to wait for a fix, in ms. */
    public final long waitTime;
    /** The driver has a session: the wait ends with a status request rather than a login. */
    public final boolean hasSession;
    /** elapsedRealtime when the wait began. */
    public final long startTime;

    public GpsRequest(Context context, int kind, Object owner, WeakReference task, long waitTime, boolean hasSession) {
        this.context = context;
        this.kind = kind;
        this.owner = owner;
        this.task = task;
        this.waitTime = waitTime;
        this.hasSession = hasSession;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /** True once waitTime has passed. */
    public boolean expired(long now) {
        return now - startTime >= waitTime;
    }
}
