package app.download;

import app.model.Order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Posted to the main thread by RouteBatchHandler (code 2) with a routed batch: the orders laid out, the
 * known routes when they line up with the batch, and the request's parameters. Running it ends the
 * batch: DistanceHelper no longer counts it as queued and the orders list goes back to the pool.
 * No class of the tree takes the routed batch (nothing calls DistanceHelper.requestDistances or
 * requestBatch), so it is not handed on (a guess at the plainest behaviour).
 */
public final class FilterDispatchTask implements Runnable {
    public final WeakReference callbackRef;
    public final ArrayList orders;
    public final Order[] resolvedRoutes;
    public final boolean allowMode;
    public final long time;
    public final int requestType;
    public final int mode;
    public final long key;
    public final boolean firstTime;
    public final int radius;
    public final int speed;

    public FilterDispatchTask(WeakReference callbackRef, ArrayList orders, Order[] resolvedRoutes, boolean allowMode,
            long time, int requestType, int mode, long key, boolean firstTime, int radius, int speed) {
        this.callbackRef = callbackRef;
        this.orders = orders;
        this.resolvedRoutes = resolvedRoutes;
        this.allowMode = allowMode;
        this.time = time;
        this.requestType = requestType;
        this.mode = mode;
        this.key = key;
        this.firstTime = firstTime;
        this.radius = radius;
        this.speed = speed;
    }

    @Override
    public final void run() {
        endBatch(orders);
    }

    /** The batch of orders is done: no longer counted as queued, and the list goes back to the pool. */
    static void endBatch(ArrayList orders) {
        synchronized (DistanceHelper.requests) {
            if (DistanceHelper.queued > 0) {
                DistanceHelper.queued--;
            }
        }
        DistanceHelper.recycleList(orders);
    }
}
