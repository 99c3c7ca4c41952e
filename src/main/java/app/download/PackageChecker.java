package app.download;

/**
 * The thread that checks an update package. RequestFailureReporter reports a failed request for it unless a
 * result is already set.
 */
public class PackageChecker extends Thread {
    /** The outcome of the check; null while none is known, so a failure is still to be reported. */
    public volatile String result;

    public PackageChecker() {
        super("package-checker");
    }
}
