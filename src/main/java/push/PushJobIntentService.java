package push;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.AppUtils;
import app.push.JobHandler;
import app.push.JobState;
import app.sound.TaskRunner;
import app.ui4.MainThread;

import java.lang.ref.WeakReference;

/**
 * The push maintenance job: it (re)starts the push service, whose UDP channel registers again, and
 * finishes (TaskRunner kind 11) a moment later.
 */
public final class PushJobIntentService extends JobService {
    public static final int jobId = 0x50554;

    public JobParameters params;
    public JobHandler handler;
    public int number;

    public static void enqueue(Context context) {
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, PushJobIntentService.class))
                    .setOverrideDeadline(0L).build());
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        this.params = params;
        if (handler == null) handler = new JobHandler(this, new WeakReference(this));
        synchronized (JobState.pendingJobs) {
            number = ++JobState.nextJobId;
            JobState.pendingJobs.put(number, params);
        }
        try {
            startService(new Intent(this, PushService.class));
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
        MainThread.runOnMainDelayed(new TaskRunner(this, 11), 1000L);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /** Ends the job (with a retry when asked) and tells the handler it is done. */
    public void finishWork(boolean reschedule) {
        JobParameters p = params;
        if (p == null) return;
        params = null;
        jobFinished(p, reschedule);
        Message done = Message.obtain(handler, 9);
        done.arg1 = number;
        handler.sendMessage(done);
    }
}
