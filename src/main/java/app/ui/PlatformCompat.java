/*
 * Static wrappers that keep in one class the Android calls which take a Class argument or belong
 * to newer platform APIs: typed Parcelable reads from intents, bundles and parcels, BoringLayout
 * construction, EditorBoundsInfo and LineBreakConfig builders, and back-callback registration.
 * Each method passes its arguments straight through, so callers get the platform's own results,
 * such as null from a missing extra.
 */
package app.ui;

import android.content.Intent;
import android.graphics.text.LineBreakConfig;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.model.DriverProfile;
import app.model.Rule;
import model.CarItem;
import app.model.PhoneEntry;

public abstract class PlatformCompat {

    /**
     * Reads the "item" extra as a DriverProfile. getItemExtra reads the same key as a Rule, so the
     * caller must know which type was stored.
     */
    public static Object getProfileItemExtra(Intent intent) {
        return intent.getParcelableExtra("item", DriverProfile.class);
    }

    public static Object getProfileItemFromBundle(Bundle bundle) {
        return bundle.getParcelable("item", DriverProfile.class);
    }

    public static BoringLayout.Metrics measureBoring(
            CharSequence charSequence,
            TextPaint textPaint,
            TextDirectionHeuristic textDirectionHeuristic) {
        // Uses fallback line spacing and passes null metrics so a new Metrics object is allocated.
        // Returns null when the text cannot be laid out as a single boring line.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    public static Object[] readCarItemArray(
            Parcel parcel, ClassLoader classLoader) {
        // Elements must be CarItem instances, or reading fails.
        return parcel.readParcelableArray(classLoader, CarItem.class);
    }

    /**
     * Reads the "result" array with Parcelable as the element class, so any Parcelable elements
     * are accepted.
     */
    public static Object[] getResultParcelables(Intent intent) {
        return intent.getParcelableArrayExtra("result", Parcelable.class);
    }

    public static Object getItemExtra(Intent intent) {
        return intent.getParcelableExtra("item", Rule.class);
    }

    public static Object getItemFromBundle(Bundle bundle) {
        return bundle.getParcelable("item", Rule.class);
    }

    /** The help topics (Questionnaire) a help screen was opened with ("help"). */
    public static Object[] getHelpFromIntent(Intent intent) {
        return intent.getParcelableArrayExtra("help", app.model.Questionnaire.class);
    }

    public static Object[] getHelpFromBundle(Bundle bundle) {
        return bundle.getParcelableArray("help", app.model.Questionnaire.class);
    }

    /** The help topic the shown form came from ("from"). */
    public static Object getSenderFromBundle(Bundle bundle) {
        return bundle.getParcelable("from", app.model.Questionnaire.class);
    }

    public static Object[] readPhoneEntryArray(Parcel parcel, ClassLoader classLoader) {
        return parcel.readParcelableArray(classLoader, PhoneEntry.class);
    }

    /**
     * Arguments follow the platform constructor's order: text, paint, outer width, alignment,
     * spacing multiplier, spacing add, metrics, include padding, ellipsize mode, ellipsized width,
     * and use-fallback-line-spacing.
     */
    public static BoringLayout createBoringLayout(
            CharSequence charSequence,
            TextPaint textPaint,
            int i,
            Layout.Alignment alignment,
            float f,
            float f2,
            BoringLayout.Metrics metrics,
            boolean z,
            TextUtils.TruncateAt truncateAt,
            int i2,
            boolean z2) {
        return new BoringLayout(
                charSequence, textPaint, i, alignment, f, f2, metrics, z, truncateAt, i2, z2);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    /**
     * Taking Object lets callers hold the callback without naming its type. A non-callback
     * argument throws ClassCastException here.
     */
    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /**
     * Reads the Messenger stored under the "ClientCallbackMessenger" extra.
     */
    public static Object getClientMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static android.graphics.text.LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static void applyLineBreakConfig(
            StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    /**
     * PRIORITY_OVERLAY makes this callback receive back events ahead of callbacks registered at
     * default priority.
     */
    public static void registerBackCallback(
            OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
