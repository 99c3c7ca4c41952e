/*
 * Refreshes the time text of a shown alert dialog every 10 seconds. onDialogResult keeps the
 * dialog and schedules the first run on the main thread. Each run formats a time from
 * AppUtils.currentTimeSeconds plus timeOffset next to the device's local time, writes it into the
 * dialog's controller, and reschedules itself. Updates stop once the dialog is null or no longer
 * showing, or when the clock call returns 0.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import app.AppUtils;

import app.ui4.MainThread;
import app.ui4.TextFormat;

import java.util.TimeZone;

public final class AlertTimeUpdater implements DialogCallback, Runnable {
    public final Context context;
    public final long timeOffset;
    public XAlertDialog dialog;

    public AlertTimeUpdater(Context context, long timeOffset) {
        this.context = context;
        this.timeOffset = timeOffset;
    }

    @Override
    public final void onDialogResult(XAlertDialog dialog) {
        this.dialog = dialog;
        // The first refresh comes 10 seconds after the dialog arrives, not at once.
        MainThread.runOnMainDelayed(this, 10000L);
    }

    @Override
    public final void run() {
        XAlertDialog xAlertDialog = dialog;
        if (xAlertDialog != null && xAlertDialog.isShowing()) {
            long totalSeconds = AppUtils.currentTimeSeconds();
            // A result of 0 ends the cycle, because this return comes before the reschedule at the
            // end.
            if (totalSeconds == 0) return;

            long rtcTime = System.currentTimeMillis();
            long deviceTimeWithOffset = totalSeconds + timeOffset;
            // The device clock in local seconds. For example, 1,000,000 ms with a zone offset of
            // 3,600,000 ms gives 4,600,000 ms, which is 4,600 s.
            long localTime = (rtcTime + TimeZone.getDefault().getOffset(rtcTime)) / 1000;

            String formattedTime = TextFormat.formatCheckTime(context, deviceTimeWithOffset, localTime);

            XAlertController controller = xAlertDialog.a;
            // The text goes into the controller field x as well as into U0, which is written only
            // when it is non-null.
            controller.x = formattedTime;
            TextView textView = controller.U0;
            if (textView != null) {
                textView.setText(formattedTime);
            }

            // The runnable reposts itself only while the dialog is showing, so a dismissed dialog
            // ends the loop.
            MainThread.runOnMainDelayed(this, 10000L);
        }
    }
}
