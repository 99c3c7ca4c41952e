/*
 * Handles replies to two shift requests on a ShiftsActivity, chosen by mode: 0 for buying a shift
 * and any other value for loading the shift list. transform strips empty shifts from the payload,
 * and handleResult passes the typed response to handleShiftResponse. That method clears the
 * activity's in-flight flag, shows dialogs, toasts or errors, sets the screen title, and either
 * displays shifts or requests them again. The activity fields shiftRequestPending,
 * shiftsRequested, refreshPending and lastLoadTime are the state it shares with the activity.
 */
package app.ui;

import activities.ShiftsActivity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.model.ShiftItem;
import app.model.ShiftResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;
import app.ui4.ToastHelper;

final public class ShiftsCallback extends ApiCallback {

    /**
     * 0 marks a buy-shift reply. Every other value marks a shift-list reply.
     */
    public final int mode;
    public final ShiftsActivity activity;
    public ShiftsCallback(ShiftsActivity activity, int flag) {
        super(activity, ShiftResponse.class, true);
        this.mode = flag;
        this.activity = activity;
    }

    /**
     * Both modes filter response.data the same way, through ShiftsActivity.filterEmptyShifts.
     */
    @Override
    public final Object transform(Object obj) {
        ShiftResponse response = (ShiftResponse) obj;
        switch (this.mode) {
        case 0:
            response.data = ShiftsActivity.filterEmptyShifts(response.data);
            break;
        default:
            response.data = ShiftsActivity.filterEmptyShifts(response.data);
            break;
        }
        return response;
    }

    /**
     * Both branches delegate identically. The mode only matters inside handleShiftResponse.
     */
    @Override
    public final void handleResult(Object response, CodecState state) {

        switch (this.mode) {
        case 0:
            handleShiftResponse((ShiftResponse)response, state);
            break;
        default:
            handleShiftResponse((ShiftResponse)response, state);
            break;
        }
    }

    public final void handleShiftResponse(ShiftResponse response, CodecState state) {

        ShiftsActivity activity = this.activity;
        String title = null;
        ShiftItem[] items = null;
        switch (this.mode) {
        case 0: {
            // Result of buying a shift
            activity.shiftRequestPending = false;
            // The pending-request flag and progress are cleared first, so they reset on failure too.
            activity.showProgress(false);

            Resources resources = activity.getResources();
            // Success needs a non-null response and a successful state. Otherwise only a toast is
            // shown and items stays null.
            if (response != null && state.success) {
                int resultCode = response.success;
                String errorMessage = response.message;
                items = response.data;
                // Code 1 means the purchase went through. With no message the main activity opens,
                // otherwise an alert is shown with ActivityDialogListener mode 3, and
                // refreshPending is set in both cases.
                if (resultCode == 1) {
                    ActivityDialogListener listener = new ActivityDialogListener(activity, 3);
                    if (errorMessage == null || errorMessage.length() == 0) {
                        activity.openMainActivity();
                    } else {
                        activity.showAlertDialog(errorMessage, listener, listener);
                    }
                    activity.refreshPending = true;
                } else if (resultCode > 1) {

                    // Codes above 1 show an alert only when the server sent a message, and are
                    // silent otherwise.
                    if (errorMessage != null && errorMessage.length() != 0) {
                        DialogDismissListener dismissListener = new DialogDismissListener();
                        activity.showAlertDialog(errorMessage, dismissListener, dismissListener);
                    }

                } else {

                    // Codes of 0 or below always alert, using the FailedBuyShift string when the
                    // message is null or empty.
                    if (errorMessage == null || errorMessage.length() == 0) {
                        errorMessage = resources.getString(StringIds.FailedBuyShift);
                    }
                    DialogDismissListener dismissListener = new DialogDismissListener();
                    activity.showAlertDialog(errorMessage, dismissListener, dismissListener);
                }
                // A non-empty server title wins. A null or empty title falls back to
                // buyShiftsText; for example, title "" shows buyShiftsText.
                String title1 = response.title;
                if (title1 != null) {
                    if (title1.length() > 0) {
                        title = title1;
                    }
                    if (title == null) {
                        title = activity.buyShiftsText;
                    }
                } else {
                    title = activity.buyShiftsText;
                }
                activity.setScreenTitle(title);
            } else {

                // server errors get the ServerFault text, and other failures get NoConnection.
                int messageId = state.serverError ? StringIds.ServerFault : StringIds.NoConnection;
                ToastHelper.showText(activity, resources.getString(messageId), true);
            }
            // With no shift data, from a failure or a null payload, the list is fetched again.
            // Otherwise the returned shifts are shown whatever the result code was.
            if (items == null) {
                activity.requestShifts();
            } else {
                activity.updateShifts(items);
            }
            return;
        }
        default: {
            // Result of loading the shift list
            activity.shiftsRequested = false;

            // On success the loading layout is hidden and either the shifts or the no-shifts
            // message are shown.
            if (response != null && state.success) {

                LinearLayout layout = activity.loadingLayout;
                if (layout != null) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, layout);
                }
                items = response.data;
                // A null or empty list shows statusView with the no-shifts message instead of
                // calling updateShifts.
                if (items == null || items.length == 0) {
                    TextView statusView = activity.statusView;
                    if (statusView != null) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, statusView);
                        Integer tag = MessageIds.noShiftsMessage;
                        // The != test compares Integer references, so text and tag are rewritten
                        // only when the view does not already carry this same tag object.
                        if (statusView.getTag() != tag) {
                            Utils2.setTextAndTag(tag, statusView, tag);
                        }
                    }
                } else {
                    activity.updateShifts(items);
                }
                String title1 = response.title;
                if (title1 != null) {
                    if (title1.length() > 0) {
                        title = title1;
                    }
                    if (title == null) {
                        title = activity.buyShiftsText;
                    }
                } else {
                    title = activity.buyShiftsText;
                }
                activity.setScreenTitle(title);
            } else {

                long elapsedTime = SystemClock.elapsedRealtime();
                // lastLoadTime holds the earliest time for the next error message. For example, a
                // failure at 100000 ms shows the error and sets 105000, so a failure at 103000
                // stays silent.
                if (elapsedTime >= activity.lastLoadTime) {
                    activity.lastLoadTime = elapsedTime + 5000L;
                    NetInfo.showConnectionError(activity, state);
                }
                // A retry is scheduled after every failure, even when the message was suppressed:
                // 10 s after a server error and 1 s otherwise.
                long delay = state.serverError ? 10000L : 1000L;
                MainThread.runOnMainDelayed(new TaskRunnable2(activity, 18), delay);
            }
            return;
        }
        }
    }
}
