package activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.model.AreaEntity;
import app.model.Order;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui.DriverDialogClickListener;
import app.ui.MyOrderDialogListener;
import app.ui.ParcelExtras;
import app.ui4.ToastHelper;

import service.DriverService;

/**
 * One order the driver has booked (a preorder), from the "item" extra: its addresses, time and
 * price, and the buttons to start it now (start2), to decline it (decline2) and to see it on the
 * map. The driver service, once bound, sends the decline; without it the screen sends it itself.
 */
public class MyOrderActivity extends BaseActivity2 implements View.OnClickListener {
    /** The order shown. */
    public Order currentOrder;
    /** The driver service once bound (DriverDialogClickListener declines through it). */
    public DriverHolder driverHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable parcelable = savedInstanceState != null ? savedInstanceState.getParcelable("item") : null;
        Intent intent = getIntent();
        if (parcelable == null && intent != null) {
            parcelable = Build.VERSION.SDK_INT >= 34 ? ParcelExtras.getParcelItemFromIntent(intent) : intent.getParcelableExtra("item");
        }
        if (!(parcelable instanceof Order)) {
            ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
            finish();
            return;
        }
        this.currentOrder = (Order) parcelable;
        if (!setContentViewSafe(LayoutIds.my_order)) {
            return;
        }
        setScreenTitle(StringIds.MyOrder);
        for (int id : new int[]{ResourceIds.Start, ResourceIds.ActionDecline, ResourceIds.Map}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        bindOrder();
    }

    /** Fills the order's views: addresses, time, price and comment. */
    public void bindOrder() {
        Order order = this.currentOrder;
        StringBuilder route = new StringBuilder();
        AreaEntity[] points = order.points;
        if (points != null) {
            for (AreaEntity point : points) {
                if (point != null && point.name != null) {
                    if (route.length() != 0) {
                        route.append('\n');
                    }
                    route.append(point.name);
                }
            }
        }
        setText(ResourceIds.Address1, route);
        long left = order.timestamp - AppUtils.currentTimeSeconds();
        setText(ResourceIds.Date, order.timestamp != 0L && left > 0L ? getString(StringIds.PreorderInFmt, String.valueOf((left + 59L) / 60L)) : "");
        setText(ResourceIds.Price, String.valueOf(Math.max(0, order.price)));
        setText(ResourceIds.OrderComment, order.comment != null ? order.comment : "");
    }

    private void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.currentOrder != null) {
            outState.putParcelable("item", this.currentOrder);
        }
    }

    @Override
    protected void onDestroy() {
        this.driverHolder = null;
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        this.driverHolder = this.driverService;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        this.driverHolder = null;
    }

    @Override
    public void onClick(View view) {
        Order order = this.currentOrder;
        if (view == null || order == null) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.Start) {
            // start2: the preorder becomes the driver's order now.
            new MyOrderDialogListener(this, order.id, 1).onClick(null, 0);
        } else if (id == ResourceIds.ActionDecline) {
            DialogBuilder dialog = DialogBuilderPool.obtain(getString(StringIds.ConfirmDeclineOrderQst));
            dialog.positiveText = getString(StringIds.DoDecline);
            dialog.positiveListener = new DriverDialogClickListener(this, order.id, null, Math.max(0, order.price), order.bonus, order.getPercentFor(0));
            dialog.negativeText = getString(StringIds.Cancel);
            showDialog(dialog);
        } else if (id == ResourceIds.Map) {
            Intent intent = new Intent(this, OrderMapActivity.class);
            intent.putExtra("item", order);
            if (!tryStartActivity(intent)) {
                showErrorMessage(StringIds.ErrorTryAgain);
            }
        }
    }

    /** Opens the order when it is the driver's current one (its steps are on the main screen). */
    public void openOrder(String orderId) {
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (tryStartActivity(intent)) {
            finish();
        }
    }

    /** The extra query params of the screen's requests ("&k=v..."), or null. */
    public String getExtraParams() {
        return null;
    }

    public void setButtonsEnabled(boolean enabled) {
        for (int id : new int[]{ResourceIds.Start, ResourceIds.ActionDecline}) {
            View button = findViewById(id);
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
        if (enabled) {
            hideProgress();
        }
    }

    public void showProgress() {
        showProgress(true);
    }

    public void showWaitDialog() {
        showProgressMessage(StringIds.PleaseWait);
    }

    public void onRequestFailed() {
        hideProgress();
        showErrorMessage(StringIds.ErrorTryAgain);
    }

    public void handleRequestError() {
        onRequestFailed();
    }

    /** The reply of start2 or decline2: the status goes to the service and the screen closes. */
    @Override
    public void updateWindowState(int state) {
        super.updateWindowState(state);
        Order order = this.currentOrder;
        app.model.OrderInfo info = AppUtils.getOrderInfo();
        if (order != null && info != null && order.id != null && order.id.equals(info.orderId)) {
            // the preorder has started: it is the driver's order now
            openOrder(order.id);
        } else if (order != null && order.id != null && !isBooked(order.id)) {
            // declined (decline2) or taken back: it is no longer among the driver's orders
            finish();
        }
    }

    /** Whether the last status still lists the order id as the driver's (flag bit 1). */
    private static boolean isBooked(String id) {
        Order[] orders = App.statusOrders;
        if (orders != null) {
            for (Order o : orders) {
                if (o != null && id.equals(o.id) && (o.flags & 1L) != 0L) {
                    return true;
                }
            }
        }
        return false;
    }
}
