/*
 * Process-wide job state. pendingJobs is both the job map and the monitor that JobHandler notifies
 * when it removes a job.
 */
package app.push;

import android.util.SparseArray;

public abstract class JobState {
    public static final SparseArray pendingJobs = new SparseArray<>();
    public static final Object lock = new Object();
    public static int nextJobId;
}
