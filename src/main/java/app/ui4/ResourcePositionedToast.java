/*
 * Runnable that builds a long toast from a string resource and shows it through ToastHelper,
 * anchored bottom-right with the given offsets. A failure in makeText is recorded and the run ends
 * with no toast. The anchor is set only when DeviceConstants.BEFORE_R holds.
 */
package app.ui4;

import activities.BaseActivity;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import app.sound.DeviceConstants;

public final class ResourcePositionedToast implements Runnable {
    public final boolean longDuration;
    public final Context context;
    public final int messageRes;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;

    /**
     * Requires a BaseActivity, whose context resolves messageRes in run.
     */
    public ResourcePositionedToast(BaseActivity context, int messageRes, int xOffset, int yOffset) {
        this.context = context; // activity context
        this.messageRes = messageRes;
        this.longDuration = true;
        this.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final int messageRes = this.messageRes;
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        try {
            // An id the context cannot resolve throws here, inside the try, and is recorded.
            toast = Toast.makeText(context, messageRes, duration);
        } catch (Throwable error) {
            app.AppUtils.recordException(error);
            return;
        }
        if (DeviceConstants.BEFORE_R)
            toast.setGravity(gravity, xOffset, yOffset);
        ToastHelper.showToast(toast);
    }
}
