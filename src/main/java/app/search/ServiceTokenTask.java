package app.search;

import java.lang.ref.WeakReference;

import service.DriverService;

/**
 * Sends the saved session token to the track writer for the service session it was made in
 * (BackgroundTask2 kind 13). A task from an older session does nothing.
 */
public final class ServiceTokenTask {
    public final WeakReference serviceRef;
    public final int sessionId;

    public ServiceTokenTask(DriverService service) {
        this.serviceRef = service.selfRef;
        this.sessionId = service.sessionId;
    }
}
