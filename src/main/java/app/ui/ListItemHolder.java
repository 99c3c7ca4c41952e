/*
 * Holds references to the child views of one list row. The constructor has ListItemViews find the
 * views, giving it this holder, the row layout, the isMetric flag and a scale factor, then copies
 * what that object found into final fields. The cells array has five slots and starts with no
 * entries; the mutable fields below it (pair, background, position, item, photo, logo and the text
 * views) are not set by this constructor itself.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListItemHolder {
    public final RelativeLayout root;
    public final TextView date;
    public final TextView number1;
    public final TextView address1;
    public final TextView distance;
    public final TextView distanceSuffix;
    public final TextView comment1;
    public final ViewGroup goodPriceContainer;
    public final View goodPriceDivider;
    public final TextView price;
    public final TextView currency;
    public final View lengthDivider;
    public final TextView length;
    public final TextView lengthSuffix;
    public final TextView priceMarkup;
    public final ImageView markupIcon;
    public final TextView markupText;
    public final TextView markupCurrency;
    public final ViewGroup markupPanel;
    public final RowViews[] cells = new RowViews[5];
    public Pair pair;
    public Drawable background;
    public int position;
    public FlowItemHolder item;
    public ImageView photo;
    public ImageView logo;
    public TextView title;
    public TextView subtitle;
    public TextView badge;

    public ListItemHolder(RelativeLayout relativeLayout, boolean isMetric, float scale) {
        // ListItemViews receives this holder before any field here is assigned, so anything it
        // reads from the holder's final fields is still null at that point.
        ListItemViews views = new ListItemViews(this, relativeLayout, isMetric, scale);

        this.root = relativeLayout;
        this.date = views.date;
        this.number1 = views.number1;
        this.address1 = views.address1;
        this.distance = views.distance;
        this.distanceSuffix = views.distanceSuffix;
        this.comment1 = views.comment1;
        this.goodPriceContainer = views.goodPriceContainer;
        // The divider field is filled from the goodPrice view of ListItemViews, despite the
        // different name.
        this.goodPriceDivider = views.goodPrice;
        this.price = views.price;
        this.currency = views.currency;
        this.lengthDivider = views.lengthDivider;
        this.length = views.length;
        this.lengthSuffix = views.lengthSuffix;
        this.priceMarkup = views.priceMarkup;
        this.markupIcon = views.markupIcon;
        this.markupText = views.markupText;
        this.markupCurrency = views.markupCurrency;
        this.markupPanel = views.markupPanel;
    }
}
