package driver;

import android.location.Location;
import android.os.SystemClock;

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
        DriverService service = (DriverService) serviceRef.get();
        if (service == null) {
            return;
        }
        service.requestPending = false;
        service.removeTask(this);
        StatusResponse response = (StatusResponse) o;
        if (state.success && response != null && response.status != null) {
            DriverState.lastResponseTime = SystemClock.elapsedRealtime();
            service.handleState(response.status, state, response.message, lastMessages, 0);
        } else {
            StatusQuery.retryTime = SystemClock.elapsedRealtime() + 5000L;
            service.connected = false;
        }
    }
}
