package app.ui2;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import activities.MainActivity;
import activities.PassengerReviewActivity;
import activities.ReceiptActivity;

import app.model.AreaEntity;
import app.model.Order;
import app.model.OrderInfo;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui.DialogConfirmListener;
import app.ui.ViewUtils;

import androidx.appcompat.app.XAlertDialog;

/**
 * The driver's own order on the main screen: its addresses, price and state, the button of its next
 * step (in place, then drive, then close on the review screen), cancel, edit (route, extra prices), the receipt while driving, "call me" and the navigator. The
 * wait timer counts the time since the driver reported arrival, the hasten timer the time the
 * passenger has been asked to hurry. mapOverlay is the map of the order once one is shown.
 */
public final class OrderPanel implements TouchTarget, View.OnClickListener {
    /** Shared by the panel's text building (main thread only). */
    public static final StringBuilder sharedBuilder = new StringBuilder();

    public final MainActivity activity;
    public final View root;
    public final TextView text;
    public final TextView timerText;
    public final Button nextStatusButton;
    public final Button cancelButton;
    public final Button receiptButton;
    public final Button callMeButton;
    public final Button editButton;
    public ViewTarget mapOverlay;
    public ScheduledTask hastenTimer;
    public RepeatingTask waitTimer;
    public RefreshTimerTask refreshTimer;
    /** The map follows the driver until the driver moves it. */
    public boolean followMap = true;
    public String mapLabel;
    /** The state shown (OrderInfo.myStatus) and when the current one began (elapsed ms). */
    public String shownStatus;
    public long statusSince;

    public OrderPanel(MainActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.text = (TextView) root.findViewById(ResourceIds.Text);
        this.timerText = (TextView) root.findViewById(ResourceIds.Time);
        this.nextStatusButton = (Button) root.findViewById(ResourceIds.ActionNextStatus);
        this.cancelButton = (Button) root.findViewById(ResourceIds.ActionCancel);
        this.receiptButton = (Button) root.findViewById(ResourceIds.ActionReceipt);
        this.callMeButton = (Button) root.findViewById(ResourceIds.CallMe);
        this.editButton = (Button) root.findViewById(ResourceIds.ActionEdit);
        for (View button : new View[]{nextStatusButton, cancelButton, receiptButton, callMeButton, editButton, root.findViewById(ResourceIds.ExternalNavigator)}) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        View navigatorButton = root.findViewById(ResourceIds.ExternalNavigator);
        if (navigatorButton != null) {
            navigatorButton.setOnLongClickListener(new NavigatorLongClickListener(activity));
        }
        if (this.callMeButton != null) {
            this.callMeButton.setOnLongClickListener(new CallHintLongClickListener(activity));
        }
    }

    /**
     * Shows the driver's order of the service's last status (info), or hides the panel without
     * one. order and location are the main screen's order and place (the map's), expanded whether
     * the panel is unfolded.
     */
    public void bind(OrderInfo info, Order order, Location location, boolean expanded) {
        if (info == null) {
            info = this.activity.status();
        }
        if (info == null || info.orderId == null) {
            ViewUtils.setVisibilityIfChanged(View.GONE, this.root);
            this.shownStatus = null;
            stopTimers();
            return;
        }
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.root);
        String status = info.myStatus != null ? info.myStatus : "STARTED";
        if (!status.equals(this.shownStatus)) {
            this.shownStatus = status;
            this.statusSince = SystemClock.elapsedRealtime();
            stopTimers();
            if ("ARRIVED".equals(status)) {
                RepeatingTask task = new RepeatingTask(this, 1000L);
                this.waitTimer = task;
                updateWaitTimer(task, this.statusSince);
            }
        } else if (this.waitTimer != null) {
            updateWaitTimer(this.waitTimer, SystemClock.elapsedRealtime());
        }
        StringBuilder sb = new StringBuilder();
        AreaEntity[] points = info.points;
        if (points != null) {
            for (AreaEntity point : points) {
                if (point != null && point.name != null) {
                    if (sb.length() != 0) {
                        sb.append(" → ");
                    }
                    sb.append(point.name);
                }
            }
        }
        if (expanded && info.comment != null && info.comment.length() != 0) {
            sb.append('\n').append(info.comment);
        }
        sb.append('\n').append(Math.max(0, info.price));
        if (this.text != null) {
            this.text.setText(sb.toString());
        }
        if (this.nextStatusButton != null) {
            int label = "STARTED".equals(status) ? StringIds.InPlace : "ARRIVED".equals(status) ? StringIds.Drive : StringIds.Close;
            this.nextStatusButton.setText(label);
            this.nextStatusButton.setEnabled(!this.activity.isBusy);
        }
        if (this.receiptButton != null) {
            ViewUtils.setVisibilityIfChanged("DOING".equals(status) ? View.VISIBLE : View.GONE, this.receiptButton);
        }
        if (this.callMeButton != null) {
            ViewUtils.setVisibilityIfChanged("ARRIVED".equals(status) ? View.VISIBLE : View.GONE, this.callMeButton);
        }
    }

    @Override
    public void onClick(View view) {
        OrderInfo info = this.activity.status();
        if (info == null || info.orderId == null) {
            return;
        }
        final String id = info.orderId;
        int viewId = view.getId();
        if (viewId == ResourceIds.ActionNextStatus) {
            String status = this.shownStatus;
            this.activity.setButtonsEnabled(false);
            if ("STARTED".equals(status)) {
                this.activity.setArrivedState(true);
                this.activity.sendRideAction(id, "ARRIVED");
            } else if ("ARRIVED".equals(status)) {
                this.activity.sendDoingRequest(id);
            } else {
                // The trip is closed on the review screen: the amount taken, the rating (complete2).
                this.activity.setButtonsEnabled(true);
                if (!this.activity.startActivityForResultClass(PassengerReviewActivity.class, PassengerReviewActivity.REQUEST_CODE)) {
                    this.activity.showMessageRes(StringIds.ErrorTryAgain);
                }
            }
        } else if (viewId == ResourceIds.ActionCancel) {
            DialogBuilder dialog = DialogBuilderPool.obtain(this.activity.getString(StringIds.ConfirmCancelOrderQst));
            dialog.positiveText = this.activity.getString(StringIds.Yes);
            dialog.positiveListener = new DialogConfirmListener(0, this.activity, id);
            dialog.negativeText = this.activity.getString(StringIds.No);
            this.activity.showDialogOption(dialog);
        } else if (viewId == ResourceIds.ActionEdit) {
            // the route or the extra prices of the order (ActivityRouteListener)
            int[] ids = MainActivity.dialogStringIds;
            CharSequence[] items = new CharSequence[ids.length];
            String label = this.activity.getString(StringIds.Order);
            for (int i = 0; i < ids.length; i++) {
                items[i] = this.activity.getString(ids[i], label);
            }
            XAlertDialog.Builder builder = this.activity.createDialogBuilder(0);
            builder.b(items, new ActivityRouteListener(this.activity, ids));
            builder.i();
        } else if (viewId == ResourceIds.ExternalNavigator) {
            this.activity.showNavigators();
        } else if (viewId == ResourceIds.ActionReceipt) {
            this.activity.startActivityOrError(ReceiptActivity.class);
        } else if (viewId == ResourceIds.CallMe) {
            DialogBuilder dialog = DialogBuilderPool.obtain(this.activity.getString(StringIds.ConfirmCallMeQstFmt, ""));
            dialog.positiveText = this.activity.getString(StringIds.Yes);
            dialog.positiveListener = new CallMeClickListener(this.activity, id);
            dialog.negativeText = this.activity.getString(StringIds.No);
            this.activity.showDialogOption(dialog);
        }
    }

    /** The wait timer's tick: the time since arrival, h:mm:ss. */
    public void updateWaitTimer(RepeatingTask task, long now) {
        showElapsed((now - this.statusSince) / 1000L);
    }

    /** The hasten timer's tick: the time since the passenger was asked to hurry. */
    public void updateHastenTimer(ScheduledTask task, long now) {
        showElapsed((now - this.statusSince) / 1000L);
    }

    private void showElapsed(long seconds) {
        if (this.timerText == null) {
            return;
        }
        TimeFormat.formatDuration((int) Math.max(0L, seconds));
        this.timerText.setText(sharedBuilder.toString());
    }

    public void stopTimers() {
        if (this.waitTimer != null) {
            this.waitTimer.cancel();
            this.waitTimer = null;
        }
        if (this.hastenTimer != null) {
            this.hastenTimer.cancel();
            this.hastenTimer = null;
        }
        if (this.timerText != null) {
            this.timerText.setText("");
        }
    }

    /** The refresh timer ran out: it is dropped if it is still the panel's. */
    public void finishTimer(RefreshTimerTask task) {
        task.cancel();
        if (this.refreshTimer == task) {
            this.refreshTimer = null;
        }
    }

    /** The map shows the place label (animate: moving there). */
    public void refreshMap(String label, boolean animate) {
        this.mapLabel = label;
        this.followMap = !animate;
    }

    /** The driver moved the map: it no longer follows the driver. */
    public void resetMapFollow() {
        this.followMap = false;
    }

    /** Opens the store page of the package. */
    public void openStore(String packageName) {
        if (packageName == null || !this.activity.startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            this.activity.showMessageRes(StringIds.ErrorTryAgain);
        }
    }
}
