/*
 * Receives decoded responses for the VIP screen, together with a CodecState that carries success
 * and server-error flags, and updates the screen from them. The action branch re-enables the
 * controls, binds the new state and shows any message or an error text. The refresh branch binds
 * the latest info; on failure it reports the error, at most once every 5 seconds, and schedules
 * another attempt.
 */
package app.ui;

import activities.VipActivity;

import android.os.SystemClock;
import android.view.View;

import app.model.VipActionResult;
import app.model.VipInfo;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;

/**
 * Mode 1 decodes VipInfo and any other mode decodes VipActionResult. Mode 0 handles an action result,
 * and the rest handle a status refresh.
 */
public final class VipResultCallback extends ManagedCallback {
    public final VipActivity activity;

    public final int mode;
    public VipResultCallback(VipActivity activity, int mode) {
        super(activity, mode != 1 ? VipActionResult.class : VipInfo.class, true);

        this.mode = mode;
        this.activity = activity;
    }

    @Override public void handleResult(Object value, CodecState status) {
        switch (mode) {
            case 0: {
                final VipActionResult result = (VipActionResult) value;

                VipActivity vipActivity = this.activity;
                // The controls and the static in-flight flag are released before the outcome is
                // checked, so a failed request also unlocks the screen.
                vipActivity.setControlsEnabled(true);
                VipActivity.requestInFlight = false;
                if (status.success && result != null) {
                    final OrderStepsView orderStepsView = vipActivity.viewHolder;
                    if (orderStepsView != null) {
                        vipActivity.bindVipState(orderStepsView, result, status);
                    }
                    String message = result.message;
                    if (message != null) {
                        // An empty message is treated like a missing one, so nothing is shown.
                        if (message.length() <= 0) {
                            message = null;
                        }
                        if (message != null) {
                            vipActivity.showMessage(message);
                        }
                    }
                } else {
                    int errorId;
                    // A server-side failure and a connection failure get different error texts.
                    if (status.serverError) {
                        errorId = StringIds.ServerFaultRecommendation;
                    } else {
                        errorId = StringIds.ConnectionErrorText;
                    }
                    vipActivity.showError(errorId);
                }
                break;
            }

            default: {
                final VipActivity vipActivity = this.activity;
                final VipInfo info = (VipInfo) value;
                vipActivity.statusRequested = false;
                final DelayedTask2 runnable = vipActivity.fadeRunnable;
                if (runnable != null) {
                    // Any pending fade task is cancelled before the new state is bound.
                    MainThread.cancelOnMain(runnable);
                }

                final OrderStepsView holder = vipActivity.viewHolder;
                if (holder != null) {
                    // Only non-null info replaces the stored vipInfo, so a failed refresh keeps
                    // the last known info, while bindVipState still receives the value as
                    // returned.
                    if (info != null) {
                        vipActivity.vipInfo = info;
                    }
                    vipActivity.bindVipState(holder, info, status);
                }
                if (status.success && info != null) {
                    break;
                }
                final long now = SystemClock.elapsedRealtime();
                // Report the error at most once every 5 seconds while no progress is shown
                if ((holder == null || holder.progress.getVisibility() == View.GONE) && now >= VipActivity.lastRefreshMillis) {
                    // The static field holds the next time an error may be shown: a failure at
                    // 100000 ms shows the error and sets 105000, so a failure at 102000 stays
                    // silent.
                    VipActivity.lastRefreshMillis = now + 5000;
                    NetInfo.showConnectionError(vipActivity, status);
                }
                // A retry is scheduled on every failure, even when the error was not shown: after
                // 10 seconds for a server error, otherwise after 1 second.
                MainThread.runOnMainDelayed(new TaskRunnable2(vipActivity, 20), status.serverError ? 10000L : 1000L);
                break;
            }
        }
    }
}
