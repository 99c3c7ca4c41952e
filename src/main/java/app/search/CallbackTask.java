package app.search;

/**
 * Posted to the main thread by the track writer after a request was handled; kind
 * tells which: 13 is message 3, the server confirmed the records of request's track token up to
 * its endTime and the writer dropped them, so a kept batch (ResultEvent.latest) of that token
 * whose last record lies within them is no longer waiting to be sent.
 */
public final class CallbackTask implements Runnable {
    public final PendingRequest request;
    public final int kind;

    public CallbackTask(PendingRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 13) {
            ResultEvent batch = ResultEvent.latest;
            if (batch != null && batch.request.token != null && batch.request.token.equals(request.token)
                    && batch.lastTime <= request.endTime) {
                ResultEvent.latest = null;
            }
        }
    }
}
