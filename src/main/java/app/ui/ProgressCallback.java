/*
 * Lets a caller check readiness and then push an integer progress value.
 */
package app.ui;

public interface ProgressCallback {

    boolean isReady();

    void setProgress(int progress);
}
