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
import app.model.Markup;
import app.model.Order;
import app.model.OrderInfo;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.CodecState;
import app.ui.CardHolder;
import app.ui.DetailRowHolder;
import app.ui.ParcelExtras;
import app.ui4.ToastHelper;

import service.DriverService;

import java.util.List;

/**
 * Base of the screens that show one order (OrderActivity): the order comes as the "item" extra,
 * its payment kind picks one of three layouts (getBasicLayoutId: cash, getPartialLayoutId: bonus
 * plus cash, getFullLayoutId: bonus or cashless only), its card is bound here, and the replies of
 * the order requests (request2) come back through onOrderAccepted or onErrorHook. The screen binds
 * the driver service, which sends offers and tells it each new status (updateWindowState).
 */
public abstract class OrderDetailActivity extends BaseActivity2 implements View.OnClickListener, View.OnLongClickListener {

    /** The order shown; null until onCreate has read the extra. */
    public Order item;

    /** The views of the order card, bound by the subclass once its layout is set. */
    public DetailRowHolder detailViews;

    /** The dark theme was in use when the screen was created. */
    public boolean isDarkTheme;

    /** The tag the order requests of this screen carry. */
    public abstract int getRequestTag();

    public abstract int getBasicLayoutId();

    public abstract int getPartialLayoutId();

    public abstract int getFullLayoutId();

    /** 0 when the screen shows the order with this id; -1 otherwise. */
    public int matchOrderId(String id) {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isDarkTheme = this.darkTheme;
        Parcelable parcelable = null;
        if (savedInstanceState != null) {
            parcelable = savedInstanceState.getParcelable("item");
        }
        if (parcelable == null) {
            Intent intent = getIntent();
            if (intent != null) {
                parcelable = Build.VERSION.SDK_INT >= 34 ? ParcelExtras.getParcelItemFromIntent(intent) : intent.getParcelableExtra("item");
            }
        }
        Order order = parcelable instanceof Order ? (Order) parcelable : null;
        if (order == null) {
            ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
            finish();
            return;
        }
        this.item = order;
        if (setContentViewSafe(layoutFor(order))) {
            initLayout();
        }
    }

    /**
     * The layout for the order's payment: bonus plus cash, bonus only (or paid by other means,
     * flags 0x40008100), or cash. It is the same choice OrderActivity.onNewIntent makes.
     */
    public int layoutFor(Order order) {
        int price = Math.max(0, order.price);
        int bonus;
        int cash;
        if ((order.flags & 0x8000L) == 0L) {
            bonus = order.bonus;
            cash = bonus > 0 ? Math.max(0, price - bonus) : price;
        } else {
            bonus = Math.max(price, order.bonus);
            cash = 0;
        }
        if (bonus > 0) {
            return cash > 0 ? getPartialLayoutId() : getFullLayoutId();
        }
        return (order.flags & 0x40008100L) == 0L ? getBasicLayoutId() : getFullLayoutId();
    }

    /** The views every order layout has besides the card: the title of the bar. */
    public void initLayout() {
        setTitleText(StringIds.Order);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        if (this.driverService != null) {
            updateWindowState(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.item != null) {
            outState.putParcelable("item", this.item);
        }
    }

    public void setTitleText(int titleId) {
        setScreenTitle(titleId);
    }

    /** The bar's second line (a preorder shows its time there). */
    public void setSubtitleText(String text) {
        if (this.actionBar != null) {
            this.actionBar.setTitle2(text);
        } else {
            setScreenTitle(text);
        }
    }

    public boolean startActivitySafely(Intent intent) {
        return tryStartActivity(intent);
    }

    /** Before an order request goes out: the service's queued poll is dropped (the reply has the status). */
    public void prepareRequest() {
        DriverHolder service = this.driverService;
        if (service instanceof DriverService) {
            ((DriverService) service).cancelPending();
        }
        onBeforeNetwork();
    }

    /** The screen can't show the order (its views failed): an error, and the screen closes. */
    public void resetState() {
        showErrorMessage(StringIds.ErrorTryAgain);
        finish();
    }

    /** A view of the order's layout failed to build. */
    public void reportError(int reason) {
        AppUtils.recordException(new IllegalStateException("order view " + reason));
    }

    /**
     * Binds the order card: the route (pickup, stops, destination), the price (with the bonus and cash parts
     * when the order has them) and the markup. flags are the order's payment flags (0x40008100).
     */
    public void bindItemView(Order order, CardHolder holder, int price, int bonus, int cash, long flags) {
        AreaEntity[] points = order.points;
        TextView address = holder.holder.address1;
        if (address != null) {
            StringBuilder route = new StringBuilder();
            if (points != null) {
                for (AreaEntity point : points) {
                    if (point != null && point.name != null && point.name.length() != 0) {
                        if (route.length() != 0) {
                            route.append(" → ");
                        }
                        route.append(point.name);
                    }
                }
            }
            address.setText(route);
        }
        TextView priceView = holder.holder.priceView;
        if (priceView != null) {
            priceView.setText(String.valueOf(price));
        }
        TextView currency = holder.holder.currencyView;
        if (currency != null) {
            currency.setText(App.emptyText);
        }
        if (holder.amount != null) {
            holder.amount.setText(String.valueOf(cash));
        }
        if (holder.note != null) {
            holder.note.setText(String.valueOf(bonus));
        }
        if (holder.date != null && flags != 0L && bonus == 0) {
            holder.date.setText(StringIds.paymentToCard);
        }
        Markup markup = order.markup;
        if (holder.holder.markupPanel != null) {
            boolean show = markup != null && markup.amount > 0;
            holder.holder.markupPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && holder.holder.markupPriceView != null) {
                holder.holder.markupPriceView.setText(String.valueOf(markup.amount));
            }
        }
        if (holder.holder.orderComment != null) {
            String comment = order.comment;
            holder.holder.orderComment.setText(comment != null ? comment : "");
            holder.holder.orderComment.setVisibility(comment != null && comment.length() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** A preorder: the time left until its departure, in the card's date view. */
    public void bindTimeLeft(Order order, DetailRowHolder holder) {
        TextView dateView = holder.holder.dateView;
        long now = AppUtils.currentTimeSeconds();
        if (dateView == null || now == 0L) {
            return;
        }
        long left = Math.max(0L, order.timestamp - now);
        dateView.setText(getString(StringIds.PreorderInFmt, String.valueOf((left + 59L) / 60L)));
    }

    /**
     * The reply of the order request: status is the driver's new state (it goes to the service),
     * message the server's text for the driver.
     */
    public void onOrderAccepted(String id, int tag, int price, int orderPrice, String message, OrderInfo status, CodecState state, List options, boolean direct, int rating) {
        setLoading(false);
        DriverHolder service = this.driverService;
        if (status != null && service instanceof DriverService) {
            ((DriverService) service).handleState(status, state, null, null, 1);
        }
        if (message != null && message.length() != 0) {
            showMessage(message);
        }
    }

    /** The map view (Map) opens the order on the map. */
    @Override
    public void onClick(View view) {
        if (view != null && view.getId() == ResourceIds.Map && this.item != null) {
            Intent intent = new Intent(this, OrderMapActivity.class);
            intent.putExtra("item", this.item);
            if (!startActivitySafely(intent)) {
                showErrorMessage(StringIds.ErrorTryAgain);
            }
        }
    }

    /** A long press on the map opens nothing here. */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
