package app.search;

import android.content.Context;

import app.model.CheckConfig;

import java.lang.ref.WeakReference;

/**
 * Waits for the server list (App.dataSource while ApiRequester.authorize synchronizes), then sends
 * the requester's "auth". The requester is weakly held; once it has been collected the reply is
 * dropped.
 */
public final class ResponseCallback extends ApiRequester {
    public final WeakReference sessionRef;
    public final long phone;
    public final boolean reauth;

    public ResponseCallback(Context context, boolean useAppContext, String token, WeakReference session,
                            long phone, boolean reauth) {
        super(context, useAppContext, token, CheckConfig.class);
        this.sessionRef = session;
        this.phone = phone;
        this.reauth = reauth;
    }

    @Override
    public final void handleResponse(Object result, CodecState revision) {
        ApiRequester client = (ApiRequester) this.sessionRef.get();
        if (client == null) return;

        // As in ResponseTask: only a synchronization that got the server list lets the request go.
        if (NetInfo.isBlocked()) {
            client.syncServers();
            client.sendAuth(this.phone, this.reauth);
            return;
        }

        client.sendEmpty();
    }
}
