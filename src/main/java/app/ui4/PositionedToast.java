/*
 * Runnable that builds a long toast with a text message and shows it through ToastHelper, anchored
 * bottom-left with the given offsets. A failure in makeText is recorded and the run ends with no
 * toast. The anchor is applied only when DeviceConstants.BEFORE_R is set; otherwise the toast
 * keeps its default placement.
 */
package app.ui4;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.sound.DeviceConstants;

public final class PositionedToast implements Runnable {
    public final boolean longDuration;
    public final Context context;
    public final String message;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;

    public PositionedToast(Context c, String msg, int xOffset, int yOffset) {
        this.context = c;
        this.message = msg;
        // Fixed true, so run always picks LENGTH_LONG.
        this.longDuration = true;
        this.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final String message = this.message;
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        try {
            toast = Toast.makeText(context, message, duration);
        } catch (Throwable error) {
            app.AppUtils.recordException(error);
            return;
        }
        if (DeviceConstants.BEFORE_R)
            toast.setGravity(gravity, xOffset, yOffset);
        ToastHelper.showToast(toast);
    }
}
