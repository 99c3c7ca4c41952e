/*
 * Handles the reply to a rating screen request. The mode picks the kind: mode 0 handles rating
 * details and the other branch handles a URL string. On failure it restores the screen's buttons
 * and reports the error. For rating details it also schedules a retry. On success it stores and
 * shows the rating, or opens the URL and resets the connection. State is shared with the activity
 * through its pendingRestore, ratingRequested, ratingViews and ratingData fields. A static
 * lastRestoreTime limits how often error toasts appear.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.MyRatingActivity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.model.PriorityDetails;
import app.resources.StringIds;
import app.search.CodecState;
import app.ui4.MainThread;
import app.ui4.ToastHelper;

import util.MaxWidthLinearLayout;
import kotlin.jvm.internal.Intrinsics;

public final class RatingResultCallback extends ManagedCallback {

    public RatingResultCallback(MyRatingActivity ratingActivity, int mode) {
        // Mode 1 makes String the expected result class; any other mode expects PriorityDetails.
        super(ratingActivity, (mode != 1) ? PriorityDetails.class : String.class, true);
        this.mode = mode;
        this.ratingActivity = ratingActivity;
    }

    public final MyRatingActivity ratingActivity;
    public final int mode;

    @Override
    public final void handleResult(Object object, CodecState state) {
        int i;
        Resources res;
        long time;
        DialogBuilder dialog;
        switch (mode) {
            case 0:
                PriorityDetails rating = (PriorityDetails) object;
                // A pending restore re-enables the buttons once, whatever the outcome.
                // ratingRequested is cleared on every path of this mode.
                if (ratingActivity.pendingRestore) {
                    ratingActivity.pendingRestore = false;
                    ratingActivity.setButtonsEnabled(true);
                }
                ratingActivity.ratingRequested = false;
                ResultViewHolder holder = ratingActivity.ratingViews;
                // A null result counts as a failure, just like a state that is not ok.
                if(!state.ok || rating == null) {
                    if(holder != null) {
                        View btns = holder.buttons;
                        // The success path hides the button row with GONE. So the error label is
                        // only updated while the row is still shown, and the row is then forced to
                        // VISIBLE.
                        if (btns.getVisibility() != View.GONE) {
                            ViewUtils.setVisibilityIfChanged(View.VISIBLE, btns);
                            TextView label2 = holder.label2;
                            if (state.serverFault) {
                                i = MyRatingActivity.serverFaultCode;
                            } else {
                                i = MyRatingActivity.noConnectionCode;
                            }
                            // The tag holds the id of the message last set, so setText runs only
                            // when the message changes. For example, two no-connection replies in
                            // a row set the text once.
                            if (!Intrinsics.areEqual(label2.getTag(), i)) {
                                label2.setText(i);
                                label2.setTag(Integer.valueOf(i));
                            }
                        }
                    }
                    time = SystemClock.elapsedRealtime();
                    // A toast appears only when no visible label took the message and the time has
                    // reached lastRestoreTime. That field then holds the earliest time for the
                    // next toast: a toast at 20000 ms blocks others until 25000 ms.
                    if((holder == null || holder.buttons.getVisibility() == View.GONE) && time >= MyRatingActivity.lastRestoreTime) {
                        MyRatingActivity.lastRestoreTime = time + 5000;
                        if(state.serverFault) {
                            i = StringIds.ServerFault;
                        } else {
                            i = StringIds.NoConnection;
                        }
                        ToastHelper.showResource(ratingActivity, i, false);
                    }
                    // The retry delay is 10000 ms after a server fault and 1000 ms otherwise. The
                    // retry is TaskRunnable2 with code 10, posted through
                    // MainThread.runOnMainDelayed.
                    time = 10000;
                    if(!state.serverFault) {
                        time = 1000;
                    }
                    MainThread.runOnMainDelayed(new TaskRunnable2(ratingActivity, 10), time);
                } else {
                    ratingActivity.ratingData = rating;
                    if (holder != null) {
                        View btns = holder.buttons;
                        ViewUtils.setVisibilityIfChanged(View.GONE, btns);
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, (MaxWidthLinearLayout) holder.images);
                        View scroll = holder.scroll;
                        // The last argument is true only when the scroll view is wider than it is
                        // tall.
                        ratingActivity.updateRatingViews(rating, holder, scroll.getWidth() <= scroll.getHeight() ? false : true);
                    }
                }
                return;
            default:
                String url = (String) object;
                MyRatingActivity activity = ratingActivity;
                activity.getClass();
                // On failure the buttons come back and a dialog offering repeat or cancel is
                // queued. Its text depends on whether the failure was a server fault.
                if (!state.ok || url == null) {
                    activity.setButtonsEnabled(true);
                    res = activity.getResources();
                    if (state.serverFault) {
                        i = StringIds.ServerFaultRecommendation;
                    } else {
                        i = StringIds.ConnectionErrorText;
                    }
                    dialog = DialogBuilderPool.obtain(res.getString(i));
                    dialog.positiveText = res.getString(StringIds.DoRepeat);
                    dialog.negativeText = res.getString(StringIds.Cancel);
                    // The activity receives this dialog's button presses; a cancel counts as -2.
                    dialog.positiveListener = activity;
                    dialog.negativeListener = activity;
                    dialog.cancelWhich = DialogInterface.BUTTON_NEGATIVE;
                    activity.enqueueDialog(dialog);
                } else {
                    // An empty string skips opening the URL, but the connection is reset in both
                    // cases.
                    if (url.length() > 0) {
                        activity.huaweiStoreIntent(url);
                    }
                    activity.resetConnection();
                }
                return;
        }
    }
}
