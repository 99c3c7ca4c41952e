package app.search;

/**
 * The arguments of an "init" that waits for fresh permissions and the cells around
 * (ApiRequester.sendWhenReady, then NotifyCoroutine).
 */
public final class LocationTask {
    public final ApiRequester requester;
    public final long requestId;
    public final String primary;
    public final String secondary;
    public final int mode;

    public LocationTask(ApiRequester requester, long requestId, String primary, String secondary, int mode) {
        this.requester = requester;
        this.requestId = requestId;
        this.primary = primary;
        this.secondary = secondary;
        this.mode = mode;
    }
}
