package service;

import android.net.Uri;
import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.model.StatusResponse;
import app.search.ApiRequester;
import app.search.CodecState;

import java.util.List;

import status.StatusQuery;

/**
 * A step of the status loop besides the regular poll (app.ui.DispatchTask): kind 0 waits for a
 * first GPS fix before the first poll of a session, kind 2 asks for the current order's state in
 * place of the regular poll.
 */
public class StatusTask extends ApiRequester {
    /** The longest wait for a first GPS fix (ms). */
    public static final long GPS_WAIT = 15000L;

    public final int kind;
    public final DriverService owner;
    private boolean done;

    public StatusTask(int kind, DriverService owner) {
        super(owner, true, "", StatusResponse.class);
        this.kind = kind;
        this.owner = owner;
    }

    /** How long to wait for a GPS fix: 0 when a recent one is already there. */
    public long gpsWaitTime() {
        return AppUtils.getCachedGpsLocation(SystemClock.elapsedRealtime()) != null ? 0L : GPS_WAIT;
    }

    /** Waits for the fix; the wait ends by itself after gpsWaitTime. */
    public void start() {
        final long wait = gpsWaitTime();
        owner.handler.postDelayed(() -> complete(wait, false), wait);
    }

    /**
     * The wait is over (found tells whether a fix came, waited how long it lasted): the loop may
     * poll again, and does so now.
     */
    public void complete(long waited, boolean found) {
        if (done) {
            return;
        }
        done = true;
        App.gpsRequest = null;
        owner.gpsRequested = false;
        // the GPS-first wait is over: the session's polls start now
        App.sessionTime = SystemClock.elapsedRealtime();
        owner.removeTask(this);
        owner.sendStatus();
    }

    /**
     * Asks for the state of order orderId (known in version), telling the messages seen; forceFields
     * asks for all of its fields. extra is appended as it is.
     */
    public void requestOrder(String orderId, int version, List lastMessages, boolean forceFields, String extra) {
        StringBuilder out = new StringBuilder("order_id=").append(Uri.encode(orderId));
        out.append("&order_ver=").append(version);
        if (lastMessages != null && !lastMessages.isEmpty()) {
            out.append("&last=");
            for (int i = 0; i < lastMessages.size(); i++) {
                if (i > 0) out.append(',');
                out.append(((model.MessageRef) lastMessages.get(i)).id);
            }
        }
        if (forceFields) {
            out.append("&force=1");
        }
        StatusQuery.appendTime(SystemClock.elapsedRealtime(), out);
        StatusQuery.appendAuth(out, owner.guestMode ? null : owner.statusToken, owner.fallbackToken, owner.tokenVersion);
        if (extra != null) {
            out.append(extra);
        }
        new status.StatusPost(this, out.toString(), null).send();
    }

    @Override
    public void handleResponse(Object o, CodecState state) {
        StatusQuery.answered();
        owner.removeTask(this);
        owner.finishRequest();
        owner.orderRequestStarted = false;
        StatusResponse response = (StatusResponse) o;
        if (state.success && response != null && response.status != null) {
            driver.DriverState.lastResponseTime = SystemClock.elapsedRealtime();
            owner.handleState(response.status, state, response.message, null, 0);
        }
    }
}
