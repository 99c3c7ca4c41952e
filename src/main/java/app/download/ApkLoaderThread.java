package app.download;

import app.search.ApiRequester;

/**
 * The thread that sends an update package file through its loader (UploadRunnable mode 1, the
 * "date0" request). RequestFailureReporter reports a failed send unless a status is already set.
 */
public class ApkLoaderThread extends Thread {
    /** The requester the file goes out through. */
    public final ApiRequester loader;
    /** The size of the file in bytes (0 when unknown: the report then leaves "length" out). */
    public int fileSize;
    /** The outcome of the send; null while none is known, so a failure is still to be reported. */
    public volatile String status;

    public ApkLoaderThread(ApiRequester loader) {
        super("apk-loader");
        this.loader = loader;
    }
}
