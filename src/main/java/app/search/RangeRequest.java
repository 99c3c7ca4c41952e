package app.search;

import android.content.Context;
import android.os.SystemClock;

import app.ui.DispatchRunnable;

import java.net.HttpURLConnection;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Request hook that adds an HTTP Range header from rangeStart and rangeEnd; the static accessors
 * expose its fields to other classes.
 */
public final class RangeRequest implements RequestHook {
    public long rangeStart;
    public long rangeEnd;
    public boolean paused;
    public boolean cancelled;
    public final AutocompleteHandler handler;
    public final Context context;
    public final int retries;
    public final long startTime;
    public long deadline;
    public final boolean resumable;
    public boolean active;
    public final Mutex lockHolder;

    public RangeRequest(AutocompleteHandler handler, Context context, int retries, long startTime, long deadline, boolean resumable) {
        this.handler = handler;
        this.context = context;
        this.retries = retries;
        this.startTime = startTime;
        this.deadline = deadline;
        this.resumable = resumable;
        // Starts active; clearActive is the only shown way to turn it off.
        this.active = true;
        this.lockHolder = MutexKt.Mutex(false);
    }

    public static final int getRetries(RangeRequest request) {
        return request.retries;
    }

    public static final Context getContext(RangeRequest request) {
        return request.context;
    }

    public static final Mutex getLock(RangeRequest request) {
        return request.lockHolder;
    }

    public static final boolean isResumable(RangeRequest request) {
        return request.resumable;
    }

    public static final boolean isCancelled(RangeRequest request) {
        return request.cancelled;
    }

    public static final boolean isActive(RangeRequest request) {
        return request.active;
    }

    public static final long getStartTime(RangeRequest request) {
        return request.startTime;
    }

    public static final void postRetry(RangeRequest request, int code) {
        request.handler.post(new DispatchRunnable(request.handler, code, request, 5));
    }

    public static final void setRangeEnd(RangeRequest request, long rangeEnd) {
        request.rangeEnd = rangeEnd;
    }

    public static final void clearCancelled(RangeRequest request) {
        request.cancelled = false;
    }

    public static final void clearActive(RangeRequest request) {
        request.active = false;
    }

    public static final void setRangeStart(RangeRequest request, long rangeStart) {
        request.rangeStart = rangeStart;
    }

    public static final void clearPaused(RangeRequest request) {
        request.paused = false;
    }

    public static final void resetDeadline(RangeRequest request) {
        request.deadline = 0L;
    }

    /**
     * Paused counts as expired. A deadline of 0 means none; otherwise it is compared with
     * uptimeMillis, which stops in deep sleep, so it must be set on that clock and not
     * elapsedRealtime.
     */
    public static final boolean isExpired(RangeRequest request) {
        boolean expired;
        synchronized (request) {
            if (!request.paused) {
                long deadline = request.deadline;
                if (deadline == 0L || SystemClock.uptimeMillis() <= deadline) {
                    expired = false;
                } else {
                    expired = true;
                }
            } else {
                expired = true;
            }
        }
        return expired;
    }

    public final String getUrl() {
        return null;
    }

    public final void configure(HttpURLConnection con) {
        synchronized (this) {
            // Both ends are inclusive, so bytes=0-99 asks for 100 bytes. Read under the request's
            // monitor so both ends come from the same update.
            con.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
        }
    }

    @Override
    public final void applyTo(okhttp3.Request.Builder builder) {
        // Same header through the builder path.
        synchronized (this) {
            builder.header("Range", "bytes=" + rangeStart + "-" + rangeEnd);
        }
    }

    public final void fetchRange() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new RangeFetchCoroutine(this, this.handler, null));
    }
}
