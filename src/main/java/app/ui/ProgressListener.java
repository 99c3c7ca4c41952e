/*
 * Callback that reports integer progress and then a separate completion signal.
 */
package app.ui;

public interface ProgressListener {
    void onProgress(int progress);

    void onDone();
}
