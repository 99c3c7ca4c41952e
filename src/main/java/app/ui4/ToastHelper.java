/*
 * Shows toasts so that only the latest stays on screen: showText and showResource hand a shower
 * object to MainThread.runOnMain, while showToast cancels the toast held in lastToast, remembers
 * the new one and shows it. Before API 30, showToast also applies the app's regular typeface and
 * text size to the toast's message view, and positionToast shifts edge-anchored toasts to follow
 * the activity window, using windowRect and screenSize as static scratch objects overwritten on
 * each call. Failures go to AppUtils.recordException instead of propagating.
 */
package app.ui4;

import app.sound.DeviceConstants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import activities.BaseActivity;
import app.App;
import app.AppUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ToastHelper {
    public static final Rect windowRect = new Rect();
    public static final Point screenSize = new Point();

    /**
     * Held weakly so a finished toast can be collected; null before the first show and after
     * cancelLast.
     */
    public static WeakReference lastToast;

    /**
     * Sets the toast margins so that a toast anchored to an edge follows the offset
     * of the activity's visible window from the centre of the screen. Before API 30 only: from
     * then on the system places text toasts itself.
     */
    public static final void positionToast(Context context, Toast toast) {
        try {
            if (DeviceConstants.BEFORE_R) {
                BaseActivity baseActivity = (context instanceof BaseActivity) ? ((BaseActivity) context) : null;
                // Only a BaseActivity that is not paused is used; any other context leaves the
                // margins unchanged.
                Activity activity = (baseActivity != null && !baseActivity.paused) ? baseActivity : null;
                if (activity != null) {
                    Window window = activity.getWindow();
                    // peekDecorView does not create the decor view, so a window without one is
                    // skipped.
                    View decorView = window != null ? window.peekDecorView() : null;
                    if (decorView != null) {
                        boolean top, bottom, left, right;
                        int gravity = toast.getGravity();

                        decorView.getWindowVisibleDisplayFrame(windowRect);
                        activity.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

                        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                            case Gravity.TOP:
                                top = true;
                                bottom = false;
                                break;
                            case Gravity.BOTTOM:
                                bottom = true;
                                top = false;
                                break;
                            default:
                                top = bottom = false;
                                break;
                        }

                        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                            case Gravity.LEFT:
                                left = true;
                                right = false;
                                break;
                            case Gravity.RIGHT:
                                right = true;
                                left = false;
                                break;
                            default:
                                left = right = false;
                                break;
                        }

                        int screenWidth = screenSize.x;
                        int screenHeight = screenSize.y;
                        int windowDeltaX = windowRect.centerX() - screenWidth / 2;
                        int windowDeltaY = windowRect.centerY() - screenHeight / 2;

                        float horizontalMargin, verticalMargin;

                        // Margins are fractions of the screen size. Example: width 1080 and a
                        // window spanning 540 to 1080 give centre 810 and delta 270, so a
                        // left-anchored toast gets 270 * 2 / 1080 = 0.5, which moves it to the
                        // window's left edge; toasts that are centred or anchored to the other
                        // side get 0.
                        if (windowDeltaX > 0) {
                            horizontalMargin = left ? (float) (windowDeltaX * 2f / screenWidth) : 0f;
                        } else {
                            horizontalMargin = (windowDeltaX < 0 && right) ? (float) (-windowDeltaX * 2f / screenWidth) : 0f;
                        }

                        // The vertical margin follows the same rule: it applies only to
                        // top-anchored toasts when the window sits low and to bottom-anchored ones
                        // when it sits high.
                        if (windowDeltaY > 0) {
                            verticalMargin = top ? (float) (windowDeltaY * 2f / screenHeight) : 0f;
                        } else {
                            verticalMargin = (windowDeltaY < 0 && bottom) ? (float) (-windowDeltaY * 2f / screenHeight) : 0f;
                        }

                        toast.setMargin(horizontalMargin, verticalMargin);
                    }
                }
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }

    public static final void cancelLast() {
        if (lastToast != null) {
            WeakReference last = lastToast;
            // Cleared before cancelling, so a second call finds nothing to cancel.
            lastToast = null;
            Toast toast = (Toast) last.get();
            if (toast != null) toast.cancel();
        }
    }

    public static final void showResource(Context context, int messageRes, boolean longDuration) {
        MainThread.runOnMain(new ResourceToastShower(context, messageRes, longDuration));
    }

    public static final void showText(Context context, CharSequence message, boolean longDuration) {
        MainThread.runOnMain(new ToastShower(context, message, longDuration));
    }

    public static final void showToast(Toast toast) {
        if (DeviceConstants.BEFORE_R) {
            try {
                View view = toast.getView();
                // If the toast has no view or its message view is not a TextView, styling is
                // skipped and the toast is still shown.
                View messageView = view != null ? view.findViewById(android.R.id.message) : null;
                TextView textView = messageView instanceof TextView ? (TextView) messageView : null;
                if (textView != null) {
                    TypefaceHelper.applyTypeface(App.textSize, false, TypefaceHelper.regularTypeface, textView);
                }
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
        }

        try {
            // Cancelling the previous toast first means toasts replace each other instead of
            // queueing.
            Reference last = lastToast;
            if (last != null) {
                Toast previous = (Toast) last.get();
                if (previous != null) previous.cancel();
            }
            // The reference is stored before show(), so if show throws, lastToast still points at
            // the new toast.
            lastToast = new WeakReference(toast);
            toast.show();
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }
}
