/*
 * Runs a 15-second deadline for a shown dialog by polling on the main thread every 100 ms. Each
 * tick in run() reads the dialog through the weak reference and stops if it is gone or hidden.
 * Otherwise it shows the remaining whole seconds on the positive button, or, once the deadline has
 * passed, it dismisses the dialog, calls the builder's negative listener and hands the builder to
 * runAndRemove. extendDeadline can only shorten the time left, down to 5 seconds.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.Button;

import androidx.appcompat.app.XAlertDialog;

import app.sound.DialogBuilder;
import app.download2.DownloadHelper;
import app.resources.StringIds;
import app.ui4.MainThread;

import java.lang.ref.WeakReference;

// shows a countdown on a dialog button and dismisses the dialog when the deadline passes
public final class CancelCountdown implements Extendable, Runnable {
    public final DialogBuilder dialogInfo;
    /**
     * Weak, so the countdown does not keep the dialog alive; a cleared reference ends the
     * countdown on the next tick.
     */
    public final WeakReference dialogRef;
    public final Button positiveButton;
    public final Button negativeButton;
    public final DialogFinishCallback listener;
    public long deadline;
    /**
     * Once set, every later run returns at once, so extra posted ticks do nothing.
     */
    public boolean finished;

    public CancelCountdown(final DialogBuilder dialogInfo, final WeakReference dialogRef,
                           final Button positiveButton, final Button negativeButton,
                           final ListenerRemover listener) {
        this.dialogInfo = dialogInfo;
        this.dialogRef = dialogRef;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.listener = listener;
        // Deadline in elapsedRealtime milliseconds, which wall-clock changes do not affect.
        deadline = SystemClock.elapsedRealtime() + 15_000L;

        // Construction itself starts the countdown; the first tick comes 100 ms later.
        MainThread.runOnMainDelayed(this, 100L);
    }

    public void updateLabel(final long millis) {
        // Values above 15 seconds leave the label unchanged.
        if (millis <= 15_000L) {
            final Button positiveButton = this.positiveButton;

            if (positiveButton != null && negativeButton != null) {
                // Adds 990 before dividing: 14010 ms gives 15, 14009 ms gives 14, and 9 ms gives
                // 0.
                final int seconds = (int) ((millis + 990L) / 1000L);
                final Object tag = positiveButton.getTag();
                final Integer cachedSeconds;

                if (tag instanceof Integer) {
                    cachedSeconds = (Integer) tag;
                } else {
                    cachedSeconds = null;
                }

                // The button tag caches the last shown seconds, so setText runs only when the
                // number changes, not on every 100 ms tick.
                if (cachedSeconds == null || cachedSeconds != seconds) {
                    final Context context = positiveButton.getContext();

                    positiveButton.setText(context.getString(StringIds.CancelTimerFormat, seconds));
                    positiveButton.setTag(seconds);
                }
            }
        }
    }

    public void extendDeadline() {
        final long newDeadline = SystemClock.elapsedRealtime() + 5_000L;

        // Only shortens. With 12 s left the deadline moves to now plus 5 s; with 3 s left nothing
        // changes. A finished countdown is also left alone.
        if (!finished && deadline > newDeadline) {
            deadline = newDeadline;

            updateLabel(5_000L);
            MainThread.runOnMainDelayed(this, 100L);
        }
    }

    @Override
    public void run() {
        if (finished) {
            return;
        }

        final XAlertDialog dialog = (XAlertDialog) dialogRef.get();

        // A dialog closed elsewhere ends the countdown quietly, without calling any listener.
        if (dialog == null || !dialog.isShowing()) {
            finished = true;
            return;
        }

        final long timeLeft = deadline - SystemClock.elapsedRealtime();

        if (timeLeft <= 0L) {
            finished = true;

            DownloadHelper.dismissDialog(dialog);

            final DialogBuilder dialogInfo = this.dialogInfo;
            final DialogInterface.OnClickListener clickListener = dialogInfo.negativeListener;

            if (clickListener != null) {
                // Calls the negative listener, but passes BUTTON_NEUTRAL as the button code.
                clickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
            }

            ((ListenerRemover) listener).runAndRemove(dialogInfo);
        } else {
            updateLabel(timeLeft);

            // Reschedules itself; the chain continues until one of the finishing branches above
            // runs.
            MainThread.getMainHandler().postDelayed(this, 100L);
        }
    }
}
