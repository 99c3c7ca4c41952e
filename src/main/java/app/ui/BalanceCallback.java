/*
 * Receives decoded server replies for the balance screen and updates BalanceActivity according to
 * mode: 0 delivers the phone list, 1 the result of a withdrawal cancel, and 2 a balance refresh.
 * Each branch first clears the activity's in-flight flag. On success it applies the data; on
 * failure it shows a connection or server message and posts a BalanceRunnable to the main thread
 * to retry. State lives in activity fields, plus the static BalanceActivity.lastCheckTime, which
 * throttles error toasts across instances.
 */
package app.ui;

import activities.BalanceActivity;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import app.model.BalanceRules;
import app.model.PhoneEntry;
import app.resources.StringIds;
import app.search.CodecState;
import app.ui4.MainThread;
import app.ui4.ToastHelper;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

public final class BalanceCallback extends ManagedCallback {
    public final int mode; // 0: phones, 1: cancel, 2: balance
    public final BalanceActivity balanceActivity;

    public BalanceCallback(BalanceActivity activity, int mode) {
        // Selects the class the reply is decoded into, which must match the cast in handleResult:
        // BalanceRules for modes 1 and 2, PhoneEntry[] for mode 0.
        super(activity, mode == 1 || mode == 2
                ? BalanceRules.class : PhoneEntry[].class, true);
        this.mode = mode;
        balanceActivity = activity;
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        switch (mode) {
            case 0: {
                PhoneEntry[] phones = (PhoneEntry[]) result;
                BalanceActivity activity = balanceActivity;
                activity.waitingBalance = false;
                // A reply counts as a connection failure when decoding failed or returned no
                // phones, unless the server reported an error. A server error falls through to the
                // success branch, so the list is stored as given and shown as empty when null.
                if ((!state.success || phones == null) && !state.serverError) {
                    // The no-connection dialog is not shown again while the flag is set and a
                    // dialog is still shown (dialogDeadlineMillis non-zero).
                    if (!activity.noConnection || activity.dialogDeadlineMillis == 0) {
                        activity.noConnection = true;
                        if (!activity.paused) {
                            activity.dismissDialog();
                            activity.showMessageDialog(StringIds.NoConnection, new BalanceDialogListener(activity, 0));
                        }
                    }
                    // Retries one second later through BalanceRunnable kind 2 on every connection
                    // failure, even while the dialog stays suppressed.
                    MainThread.runOnMainDelayed(new BalanceRunnable(activity, 2), 1000);
                } else {
                    activity.noConnection = false;
                    // A non-zero deadline means a dialog is on screen; it is closed and
                    // scheduleUpdate is called before the phone dialog replaces it.
                    if (activity.dialogDeadlineMillis != 0) {
                        activity.dismissDialog();
                        activity.scheduleUpdate();
                    }
                    // The activity keeps the raw value, which may be null; only the copy passed to
                    // showPhoneDialog is replaced by PhoneEntry.EMPTY.
                    activity.phones = phones;
                    if (phones == null) {
                        phones = PhoneEntry.EMPTY;
                    }
                    // While paused, the phones are stored but no dialog is shown.
                    if (!activity.paused) {
                        activity.showPhoneDialog(phones);
                    }
                }
                break;
            }
            case 1: handleRules((BalanceRules) result, state); break;
            default: handleRules((BalanceRules) result, state); break;
        }
    }

    // mode 1 or 2
    public final void handleRules(BalanceRules result, CodecState state) {
        BalanceActivity activity = balanceActivity;
        switch (mode) {
            case 1:
                // Cleared on every reply so another cancel can be sent, whereas cancelPending is
                // cleared only on success.
                activity.cancelSent = false;
                if (state.success && result != null) {
                    activity.cancelPending = false;
                    if (activity.dialogDeadlineMillis != 0) {
                        activity.dismissDialog();
                    }
                    // show message
                    String title = result.title;
                    // A message dialog is queued only when the reply carries a non-empty title,
                    // and its text falls back to the canceled message when the reply's message is
                    // empty. The balance is applied either way.
                    if (title != null && title.length() != 0) {
                        String s = result.message;
                        if (s == null || s.length() == 0) {
                            s = activity.getString(StringIds.WithdrawBalanceCanceledMsg);
                        }
                        DialogBuilder builder = DialogBuilderPool.obtain(s);
                        builder.positiveText = activity.getString(StringIds.OK);
                        builder.flags = -1;
                        activity.enqueueDialog(builder);
                    }
                    activity.applyBalanceInfo(result);
                } else if (activity.cancelPending) {
                    if (state.serverError) {
                        if (activity.dialogDeadlineMillis != 0) {
                            activity.dismissDialog();
                        }
                        Resources resources = activity.getResources();
                        DialogBuilder builder =
                                DialogBuilderPool.obtain(resources.getString(StringIds.ServerFaultRecommendation));
                        builder.positiveText = resources.getString(StringIds.OK);
                        builder.flags = -1;
                        activity.enqueueDialog(builder);
                    } else {
                        if (!activity.cancelNoConnection || activity.dialogDeadlineMillis == 0) {
                            activity.cancelNoConnection = true;
                            activity.dismissDialog();
                            activity.showMessage(StringIds.NoConnection);
                        }
                        MainThread.runOnMainDelayed(new BalanceRunnable(activity, 1), 1000);
                    }
                }
                break;
            default: // 2
                activity.loadingBalance = false;
                if (state.success && result != null) {
                    activity.applyBalanceInfo(result);
                } else {
                    // A failure shows the progress view and a toast only while the stored balance
                    // is negative; otherwise it only schedules the retry.
                    if (activity.balance < 0) {
                        WithdrawScreen withdrawViews = activity.views;
                        if (withdrawViews != null) {
                            View progress = withdrawViews.withdrawProgress;
                            if (progress != null) {
                                ViewUtils.setVisibilityIfChanged(View.VISIBLE, progress);
                            }
                        }
                        long t = SystemClock.elapsedRealtime();
                        // Toasts are throttled through the static lastCheckTime: a toast at t =
                        // 10000 ms sets it to 15000, so failures before then stay silent.
                        if (t >= BalanceActivity.lastCheckTime) {
                            ToastHelper.showResource(activity,
                                    !state.serverError ? StringIds.ConnectionErrorText : StringIds.ServerFault, false);
                            BalanceActivity.lastCheckTime = t + 5 * 1000L;
                        }
                    }
                    // Retries through BalanceRunnable kind 0 after 1 s for connection errors or 10
                    // s for server faults.
                    MainThread.runOnMainDelayed(new BalanceRunnable(activity, 0),
                            !state.serverError ? 1000 : 10 * 1000);
                }
                break;
        }
    }
}
