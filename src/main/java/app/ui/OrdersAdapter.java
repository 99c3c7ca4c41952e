package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.model.AreaEntity;
import app.model.Order;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.util.ArrayList;

/**
 * The rows of an order list (the orders on offer, then from headerPosition on the preorders): per
 * order its pickup and destination, its time when it is a preorder, its price and comment. A row
 * is the order_item layout, or a view the caller built with the same ids (getOrderView binds into
 * it).
 */
public class OrdersAdapter extends BaseAdapter {
    /** The selector of the order rows' background (null: the theme's). */
    public static Integer bgOrderSelector;

    public final Activity activity;
    public final Object host;
    public final ArrayList<Order> orders;
    public final boolean compact;
    public final int mode;
    public final float textSize;
    public final boolean showPrice;
    public final int displayMode;
    public final boolean preorders;
    /** The position of the first preorder (the rows' colour changes there); -1 without. */
    public int headerPosition = -1;
    private LayoutInflater inflater;

    public OrdersAdapter(Activity activity, Object host, ArrayList<Order> orders, boolean compact, int mode, float textSize, boolean showPrice, int displayMode, boolean preorders) {
        this.activity = activity;
        this.host = host;
        this.orders = orders;
        this.compact = compact;
        this.mode = mode;
        this.textSize = textSize;
        this.showPrice = showPrice;
        this.displayMode = displayMode;
        this.preorders = preorders;
    }

    /** The list follows the orders of the last status (App.statusOrders): offers first, then preorders. */
    public void refreshOrders() {
        this.orders.clear();
        this.headerPosition = -1;
        Order[] all = App.statusOrders;
        if (all != null) {
            for (Order order : all) {
                if (order != null && order.timestamp == 0L) {
                    this.orders.add(order);
                }
            }
            for (Order order : all) {
                if (order != null && order.timestamp != 0L) {
                    if (this.headerPosition < 0) {
                        this.headerPosition = this.orders.size();
                    }
                    this.orders.add(order);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Order getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getOrderView(getItem(position), position, convertView, parent, false, false);
    }

    /**
     * The row of order: convertView when it is a row (a view with an Order child or id), else a new
     * order_item. selected marks the row, preview binds without the time left.
     */
    public View getOrderView(Order order, int position, View convertView, ViewGroup parent, boolean selected, boolean preview) {
        View row = convertView;
        if (row == null) {
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.activity);
            }
            row = this.inflater.inflate(LayoutIds.order_item, parent, false);
            // a new row takes the app's faces at the text size (bold text the main face)
            app.ui4.TypefaceHelper.scaleTree(this.textSize, row, false);
        }
        StringBuilder route = new StringBuilder();
        AreaEntity[] points = order.points;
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
        setText(row, ResourceIds.Address1, route);
        String time = "";
        if (order.timestamp != 0L && !preview) {
            long left = order.timestamp - AppUtils.currentTimeSeconds();
            if (left > 0L) {
                time = this.activity.getString(StringIds.PreorderInFmt, String.valueOf((left + 59L) / 60L));
            }
        }
        setText(row, ResourceIds.Date, time);
        setText(row, ResourceIds.Price, this.showPrice ? String.valueOf(Math.max(0, order.price)) : "");
        setText(row, ResourceIds.OrderComment, order.comment != null ? order.comment : "");
        row.setSelected(selected);
        return row;
    }

    private static void setText(View row, int id, CharSequence text) {
        View view = row.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
