package util;

import android.content.Context;
import android.os.Vibrator;

import app.AppUtils;
import app.ui4.VibrationState;
import app.ui4.VibrationTask;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Vibration that goes with an alert sound. Each trigger vibrates for interval milliseconds on the
 * IO dispatcher; a trigger while a vibration is still running is dropped.
 */
public final class Feedback {
    public final Context context;
    /** Length of one vibration in ms; SoundManager shortens it while ducking. */
    public long interval;

    public Feedback(Context context, long interval) {
        this.context = context;
        this.interval = interval;
    }

    public final void trigger() {
        try {
            if (VibrationState.activeCalls.get() > 0) return;
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) return;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new VibrationTask(interval, vibrator, null));
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }

    /** Stops a vibration that is still running. */
    public final void clearPending() {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.cancel();
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }
}
