/*
 * Runnable that shows a toast with given text, long or short as chosen at construction, positioned
 * by ToastHelper.positionToast and shown through ToastHelper.showToast.
 */
package app.ui4;

import android.content.Context;
import android.widget.Toast;


public final class ToastShower implements Runnable {
    public final Context context;
    public final CharSequence charSequence;
    public final boolean longDuration;

    public ToastShower(Context context, CharSequence charSequence, boolean longDuration) {
        this.context = context;
        this.charSequence = charSequence;
        this.longDuration = longDuration;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final CharSequence charSequence = this.charSequence;
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        try {
            toast = Toast.makeText(context, charSequence, duration);
            // Shares the try with makeText, so a failure in either is recorded and nothing is
            // shown.
            ToastHelper.positionToast(context, toast);
        } catch (Throwable error) {
            app.AppUtils.recordException(error);
            return;
        }
        ToastHelper.showToast(toast);
    }
}
