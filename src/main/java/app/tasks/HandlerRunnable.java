package app.tasks;

import app.download.DistanceHelper;
import app.download.RouteBatchHandler;

/**
 * Runs on the main thread once a route worker's handler is ready (kind 2): the handler becomes
 * DistanceHelper.handler if its worker generation is still the current one; a worker from an
 * older generation is told to quit (message 10).
 */
public final class HandlerRunnable implements Runnable {
    public final int generation;
    public final RouteBatchHandler handler;
    public final int kind;

    public HandlerRunnable(int generation, RouteBatchHandler handler, int kind) {
        this.generation = generation;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) return;
        if (generation == DistanceHelper.generation && DistanceHelper.workerStarted) {
            DistanceHelper.handler = handler;
        } else {
            handler.sendEmptyMessage(10);
        }
    }
}
