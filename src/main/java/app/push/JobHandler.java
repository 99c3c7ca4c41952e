/*
 * Message handler with two modes, fixed by the constructor used. Mode 0 runs on the main looper
 * for the push job service; on message 9 it removes the job id in arg1 from JobState.pendingJobs
 * and wakes threads waiting on that map. Mode 1 runs on a supplied looper; on message 1 it
 * launches a GlobalScope coroutine on the main dispatcher that runs FlushQueueJob for the driver
 * service. Both modes hold their target only weakly, so messages arriving after it is collected
 * are ignored.
 */
package app.push;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import app.download.FlushQueueJob;

import java.lang.ref.WeakReference;

import push.PushJobIntentService;

import service.DriverService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class JobHandler extends Handler {
    public final int type;
    public final Service service;
    public final WeakReference context;

    public JobHandler(PushJobIntentService service, WeakReference context) {
        super(Looper.getMainLooper());
        type = 0;
        this.service = service;
        this.context = context;
    }

    public JobHandler(DriverService service, DriverService owner, Looper looper) {
        super(looper);
        type = 1;
        this.service = service;
        context = owner.selfReference;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.type) {
            case 0:
                // a finished job: drop it and wake up the waiting threads
                if (context.get() != null && message.what == 9) {
                    int jobId = message.arg1;
                    SparseArray jobs = JobState.pendingJobs;
                    // notifyAll requires holding the map's monitor, which is also the lock that
                    // guards the removal.
                    synchronized (jobs) {
                        jobs.remove(jobId);
                        jobs.notifyAll();
                    }
                }
                return;
            default:
                if (message.what == 1) {
                    DriverService driverService = (DriverService) context.get();
                    if (driverService != null) {
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new FlushQueueJob(driverService).run(continuation));
                    }
                }
                return;
        }
    }
}
