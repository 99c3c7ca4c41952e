package app.search;

import android.content.Context;

import app.model.CheckConfig;

import java.lang.ref.WeakReference;

public final class ResponseTask extends ApiRequester {
    public final WeakReference sessionRef;
    public final long requestId;
    public final String primary;
    public final String secondary;
    public final int mode;

    public ResponseTask(Context context, boolean premium, String carrier, WeakReference session,
                        long requestId, String primary, String secondary, int mode) {
        super(context, premium, carrier, CheckConfig.class);
        this.sessionRef = session;
        this.requestId = requestId;
        this.primary = primary;
        this.secondary = secondary;
        this.mode = mode;
    }

    @Override
    public final void handleResponse(Object result, CodecState revision) {
        CheckConfig config = (CheckConfig) result;

        // The session is weakly held; once it has been collected the response is dropped.
        ApiRequester client = (ApiRequester) this.sessionRef.get();
        if (client == null) return;

        // When blocked, the server list is resynced and the original request resent with its saved
        // arguments; otherwise only an empty message goes out.
        boolean blocked = NetInfo.isBlocked();
        if (blocked) {
            client.syncServers();
            client.sendWhenReady(this.primary, this.secondary, this.mode, this.requestId);
            return;
        }

        client.sendEmpty();
    }
}
