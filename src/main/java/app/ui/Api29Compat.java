/*
 * Static wrappers, one per call, around platform methods that first appeared in Android API 29.
 * Keeping these calls in one class lets callers reach them only after their own version check.
 * Each method forwards its arguments and adds no logic beyond fixed constants.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.Executor;

import service.DriverService;

public abstract class Api29Compat {
    /**
     * Returns only the CDMA entries of the signal-strength list. The list is empty when there are
     * none.
     */
    public static List getCdmaSignalStrengths(SignalStrength ss) {
        return ss.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts from a copy of the given insets, so the setters below change only the new builder.
     */
    public static WindowInsets.Builder newInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * The setters change the builder in place and drop its returned value.
     */
    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static boolean bindServiceCompat(Context context, Intent intent,
                                            ServiceConnection serviceConnection, int i, Executor executor) {
        // The platform call takes the flags and the executor before the connection. Connection
        // callbacks are delivered on the given executor.
        return context.bindService(intent, i, executor, serviceConnection);
    }

    public static List getLteSignalStrengths(SignalStrength ss) {
        // Same as the CDMA lookup, filtered to LTE entries.
        return ss.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    public static void saveStyleableAttributes(RecyclerView view, Context context,
                                               int[] stylesResId, AttributeSet attributeSet, TypedArray typedArray,
                                               int defStyleRes) {
        // Passes defStyleRes in the fifth position and 0 as the last argument.
        view.saveAttributeDataForStyleable(context, stylesResId, attributeSet, typedArray, defStyleRes, 0);
    }

    public static void startForegroundCompat(DriverService service, Notification notification) {
        // Passes 1 both as the notification id and as the foreground service-type flags.
        service.startForeground(1, notification, 1);
    }

    public static void enableGmsNotificationDelegate(NotificationManager notificationManager) {
        // Names the Google Play services package as the one allowed to post notifications on this
        // app's behalf.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // A null delegate removes any delegate set before.
        notificationManager.setNotificationDelegate(null);
    }
}
