package app.download;

import app.model.ChatMessage;
import app.model.Order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Posted to the main thread by RouteBatchHandler (codes 3 and 1) with a routed batch and the queued
 * messages matched against it (null when there were none). Running it ends the batch as
 * FilterDispatchTask does; the messages are not handed on either (a guess, see there).
 */
public final class FilterArrayDispatchTask implements Runnable {
    public final WeakReference callbackRef;
    public final ArrayList orders;
    public final Order[] resolvedRoutes;
    public final ChatMessage[] messages;
    public final boolean allowMode;
    public final long time;
    public final int requestType;
    public final int mode;
    public final long key;
    public final boolean firstTime;
    public final int radius;
    public final int speed;

    public FilterArrayDispatchTask(WeakReference callbackRef, ArrayList orders, Order[] resolvedRoutes, ChatMessage[] messages,
            boolean allowMode, long time, int requestType, int mode, long key, boolean firstTime, int radius, int speed) {
        this.callbackRef = callbackRef;
        this.orders = orders;
        this.resolvedRoutes = resolvedRoutes;
        this.messages = messages;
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
        FilterDispatchTask.endBatch(orders);
    }
}
