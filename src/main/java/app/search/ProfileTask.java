package app.search;

import android.content.Context;

import app.model.CheckConfig;

import java.lang.ref.WeakReference;

/**
 * Waits for the server list (App.dataSource, see ApiRequester.queueRequest), then authorizes the
 * requester with the phone and the secret it was queued with. The requester is weakly held.
 */
public final class ProfileTask extends ApiRequester {
    public final WeakReference sessionRef;
    public final long phone;
    public final String secret;

    public ProfileTask(Context context, boolean useAppContext, String token, WeakReference session,
                       long phone, String secret) {
        super(context, useAppContext, token, CheckConfig.class);
        this.sessionRef = session;
        this.phone = phone;
        this.secret = secret;
    }

    @Override
    public final void handleResponse(Object result, CodecState revision) {
        ApiRequester client = (ApiRequester) this.sessionRef.get();
        if (client == null) return;

        if (NetInfo.isBlocked()) {
            client.syncServers();
            client.authorize(this.phone, this.secret);
            return;
        }

        client.sendEmpty();
    }
}
