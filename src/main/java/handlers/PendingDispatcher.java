package handlers;

import android.os.Handler;

/**
 * Passes values on one at a time. While busy, the latest value waits in pending (with extra); when
 * the holder is released (DelayedViewAction), the waiting value is dispatched and handler gets
 * message 2.
 */
public abstract class PendingDispatcher {
    public boolean busy;
    public Integer pending;
    public Object extra;
    public Handler handler;

    /** Sends value on; index is the position the releasing action carries. */
    public abstract void dispatch(Integer value, int index, Object extra);
}
