package app.search;

import app.model.TrackingData;

import service.DriverService;

/**
 * Posted to the main thread by the track writer (message 2) with the batch it read for
 * a ReadRequest: the track data (TrackingData.EMPTY when there was nothing to read), whether
 * unreadable records were met, and the time of the last record examined. While the service that
 * asked still runs in the session it asked in (request.value), the batch becomes the one waiting to
 * be sent (latest); the server's confirmation (message 3, then CallbackTask 13) clears it. Nothing
 * in the tree sends it yet, so this is only where the batch is kept (a guess).
 */
public final class ResultEvent implements Runnable {
    /** The batch read last and not yet confirmed by the server; null when none waits. */
    public static volatile ResultEvent latest;

    public final ReadRequest request;
    public final TrackingData trackingData;
    public final boolean failed;
    public final long lastTime;

    public ResultEvent(ReadRequest request, TrackingData trackingData, boolean failed, long lastTime) {
        this.request = request;
        this.trackingData = trackingData;
        this.failed = failed;
        this.lastTime = lastTime;
    }

    @Override
    public final void run() {
        DriverService service = (DriverService) request.owner.get();
        if (service == null || service.stopped || service.sessionId != request.value) {
            return;
        }
        // An empty read leaves nothing to send.
        latest = trackingData == TrackingData.EMPTY ? null : this;
    }
}
