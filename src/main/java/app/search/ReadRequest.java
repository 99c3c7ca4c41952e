package app.search;

import java.lang.ref.Reference;

/**
 * Asks the track writer (message 2, sent by TrackWriterQueue.sendTransient) for the stored
 * batch of the track token; the result goes to owner. flag and value are the sender's arguments,
 * carried along with the request.
 */
public final class ReadRequest {
    public final Reference owner;
    public final String token;
    public final boolean flag;
    public final int value;

    public ReadRequest(Reference owner, String token, boolean flag, int value) {
        this.owner = owner;
        this.token = token;
        this.flag = flag;
        this.value = value;
    }
}
