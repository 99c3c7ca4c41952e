/*
 * Runnable that shows a toast from a string resource, long or short as chosen at construction,
 * positioned by ToastHelper.positionToast.
 */
package app.ui4;

import android.content.Context;
import android.widget.Toast;


public final class ResourceToastShower implements Runnable {
    public final Context context;
    public final int messageRes;
    public final boolean longDuration;

    public ResourceToastShower(Context context, int messageRes, boolean longDuration) {
        this.context = context;
        this.messageRes = messageRes;
        this.longDuration = longDuration;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final int messageRes = this.messageRes;
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        try {
            toast = Toast.makeText(context, messageRes, duration);
            // Inside the same try as makeText, so a failure in either is recorded and no toast is
            // shown.
            ToastHelper.positionToast(context, toast);
        } catch (Throwable error) {
            app.AppUtils.recordException(error);
            return;
        }
        // Reached only when makeText and positioning both succeeded.
        ToastHelper.showToast(toast);
    }
}
