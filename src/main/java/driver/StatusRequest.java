package driver;

import android.location.Location;
import android.os.SystemClock;

import app.App;
import app.model.StatusResponse;
import app.search.ApiRequester;
import app.search.CodecState;

import java.lang.ref.WeakReference;
import java.util.List;

import service.DriverService;
import status.StatusQuery;

/**
 * One regular status poll of the status loop (sent by status.StatusPost): what it asks for
 * (orderType 1 orders, 2 preorders, 0 neither), with the status key, the fix and the logs it
 * carries. The answer becomes the service's state.
 */
public class StatusRequest extends ApiRequester {
    public final WeakReference serviceRef;
    public final int orderType;
    public final String statusKey;
    public final Location location;
    public final int version;
    public final String logs;
    public final String errors;
    /** The messages (model.MessageRef) reported as seen with this poll; null when none. */
    public List lastMessages;

    public StatusRequest(DriverService service, int orderType, String statusKey, Location location, int version, String logs, String errors) {
        super(service, true, "", StatusResponse.class);
        this.serviceRef = service.selfRef;
        this.orderType = orderType;
        this.statusKey = statusKey;
        this.location = location;
        this.version = version;
        this.logs = logs;
        this.errors = errors;
    }

    /** The service waits on this poll from now (its active request). */
    public void start() {
        DriverService service = (DriverService) serviceRef.get();
        if (service != null) {
            service.activeRequest = this;
        }
    }

    @Override
    public void handleResponse(Object o, CodecState state) {
        StatusQuery.answered();
        settleReport(state.success);
        DriverService service = (DriverService) serviceRef.get();
        if (service == null) {
            return;
        }
        service.requestPending = false;
        service.removeTask(this);
        StatusResponse response = (StatusResponse) o;
        if (state.success && response != null && response.status != null) {
            DriverState.lastResponseTime = SystemClock.elapsedRealtime();
            // the lists asked for are fresh from now (DispatchTask asks again once they are 60 s old)
            if (orderType == 1) {
                App.ordersRequestTime = DriverState.lastResponseTime;
            } else if (orderType == 2) {
                App.preordersRequestTime = DriverState.lastResponseTime;
            }
            service.handleState(response.status, state, response.message, lastMessages, 0);
        } else {
            StatusQuery.retryTime = SystemClock.elapsedRealtime() + 5000L;
            service.connected = false;
        }
    }

    /**
     * The logs this poll carried (DispatchTask set logsSent/errorsSent when it attached them) are
     * answered: once they arrived their lists start again, so entries kept later go with a later
     * poll; otherwise the same text goes again (at most three times in all).
     */
    private void settleReport(boolean arrived) {
        if (logs != null) {
            App.logsSent = false;
            if (arrived) {
                App.logsJson = null;
                App.logEntries = null;
                App.logAttempts = 0;
            }
        }
        if (errors != null) {
            App.errorsSent = false;
            if (arrived) {
                App.errorsJson = null;
                App.errorEntries = null;
                App.errorAttempts = 0;
            }
        }
    }
}
