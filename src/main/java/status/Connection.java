package status;

/** The state of the status loop's connection to the server, shared by the service and its tasks. */
public final class Connection {
    /**
     * While set, no new status or GPS request is started (the app is in the background with no
     * order, or the service waits for a screen's own request).
     */
    public static volatile boolean paused;

    private Connection() {
    }
}
