package status;

import app.search.ApiRequester;
import app.search.RequestEntry;

/**
 * One status poll: the query the status loop built (StatusQuery.buffer) sent as the "status"
 * request by its requester, which handles the reply (StatusResponse). A JSON log, when attached,
 * is the request's body; its MD5 is already in the query ("md5=").
 */
public final class StatusPost {
    /** The request name of the status poll. */
    public static final String NAME = "status";

    public final ApiRequester requester;
    public final String params;
    public final byte[] body;

    public StatusPost(ApiRequester requester, String params, byte[] body) {
        this.requester = requester;
        this.params = params;
        this.body = body;
    }

    public void send() {
        StatusQuery.pending++;
        if (body != null && body.length != 0) {
            requester.enqueue(new RequestEntry(NAME, params, 0, body));
        } else {
            requester.enqueue(0, NAME, params);
        }
    }
}
