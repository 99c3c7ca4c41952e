/*
 * Starts an activity from the stored context when App.zoomEnabled is set, sending any launch
 * failure to AppUtils.reportError instead of throwing. On its first run it also posts itself to
 * the main thread with a five-second delay, so the same intent is launched a second time.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.App;
import app.AppUtils;

import app.ui4.MainThread;

public final class ActivityLaunchRunnable implements Runnable {
    public final int mode;
    public final Context context;
    public final Intent intent;
    /**
     * Set on the first run so that only one delayed repeat is ever posted: run one posts, and run
     * two, five seconds later, sees true and stops.
     */
    public boolean launched;

    public ActivityLaunchRunnable(Context ctx, Intent intent, int mode) {
        this.mode = mode;
        context = ctx;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Context context = this.context;
        Intent intent = this.intent;
        if (mode != 0) {
            // When App.zoomEnabled is false nothing launches and no repeat is posted, even on the
            // first run.
            if (App.zoomEnabled) {
                try {
                    // NEW_TASK lets a non-Activity context start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    AppUtils.reportError(e);
                }
                if (!launched) {
                    launched = true;
                    MainThread.runOnMainDelayed(this, 5000L);
                }
            }
        } else {
            if (App.zoomEnabled) {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Throwable e) {
                    AppUtils.reportError(e);
                }
                if (!launched) {
                    launched = true;
                    MainThread.runOnMainDelayed(this, 5000L);
                }
            }
        }
    }
}
