/*
 * Finds and keeps the views of one list item so they can be filled later without repeated lookups.
 * The constructor walks the item's layout once through bindMain, which matches children by id,
 * applies a text scale through TypefaceHelper, and hands the two address panes and the price pane
 * to their own walkers. The price walker in turn hands the markup panel to bindMarkup. Each walker
 * recurses into unmatched child groups with itself, so a view is found only inside the pane its
 * walker covers. The two address panes also fill slots 0 and 1 of the host's cells array.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

public final class ListItemViews {
    /**
     * The host's cells array must have at least two slots, since the address panes are stored at
     * indexes 0 and 1.
     */
    public final ListItemHolder host;

    /**
     * Any field whose id is absent from the layout stays null.
     */
    public TextView number1;
    public TextView address1;
    public TextView distance;
    public TextView distanceSuffix;
    public TextView comment1;
    public TextView number2;
    public TextView address2;
    public TextView comment2;
    public TextView date;
    public TextView price;
    public TextView currency;
    public TextView length;
    public TextView lengthSuffix;
    public View lengthDivider;
    public ImageView markupIcon;
    public TextView markupText;
    public TextView priceMarkup;
    public TextView markupCurrency;
    public ViewGroup markupPanel;
    public View goodPrice;
    public ViewGroup goodPriceContainer;
    public ListItemViews(ListItemHolder host, RelativeLayout top, boolean targetQApp, float textScale) {
        super();

        this.host = host;

        bindMain(textScale, top, targetQApp);
    }

    public void bindMain(float textScale, ViewGroup container, boolean targetQApp) {
        // Children are visited from last to first, so when an id occurs more than once within one
        // walk, the view with the lowest index is kept because it is assigned last.
        final int top = container.getChildCount() - 1;
        for (int index = top; -1 < index; index--) {
            final View view = container.getChildAt(index);
            final int id = view.getId();
            if (id == ResourceIds.Date) {
                // Each matched id is cast to the expected widget type, so a layout that uses
                // another type for that id throws ClassCastException.
                final TextView date = (TextView) view;
                TypefaceHelper.scaleTitleKeep(targetQApp, textScale, date);
                this.date = date;

            } else if (id == ResourceIds.Address1Pane) {
                final LinearLayout pane = (LinearLayout) view;
                bindPane1(textScale, pane, targetQApp);
                // RowViews receives the fields as they stand at this point: a Comment1 placed
                // beside the pane in this container is captured only if it has a higher index,
                // because lower indexes are visited after this.
                host.cells[0] = new RowViews(pane, number1, address1, comment1);
            } else if (id == ResourceIds.Comment1) {
                // Comment1 and Comment2 are matched here as well as inside their panes, so they
                // are found whether they sit within or next to the pane.
                final TextView comment = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, comment);
                comment1 = comment;
            } else if (id == ResourceIds.Address2Pane) {
                final LinearLayout pane = (LinearLayout) view;
                bindPane2(textScale, pane, targetQApp);
                host.cells[1] = new RowViews(pane, number2, address2, comment2);
            } else if (id == ResourceIds.Comment2) {
                final TextView comment = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, comment);
                comment2 = comment;

            } else if (id == ResourceIds.PricePane) {
                bindPrice(textScale, (ViewGroup) view, targetQApp);

            } else if (view instanceof ViewGroup) {
                // A matched view's children are not searched by this walker; only groups whose id
                // matches nothing are descended into.
                bindMain(textScale, (ViewGroup) view, targetQApp);
            }
        }
    }

    public void bindPane1(float textScale, ViewGroup container, boolean targetQApp) {
        // This follows the same reverse walk as bindMain, limited to the first pane's ids; the
        // distance views use scaleRegular, which takes no targetQApp flag.
        for (int index = container.getChildCount() - 1; -1 < index; index--) {
            final View view = container.getChildAt(index);
            final int id = view.getId();
            if (id == ResourceIds.Number1) {
                final TextView number = (TextView) view;
                TypefaceHelper.scaleMainKeepSpans(targetQApp, textScale, number);
                number1 = number;
            } else if (id == ResourceIds.Address1) {
                final TextView address = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, address);
                address1 = address;
            } else if (id == ResourceIds.Distance) {
                final TextView distance = (TextView) view;
                TypefaceHelper.scaleRegular(textScale, distance);
                this.distance = distance;
            } else if (id == ResourceIds.DistanceSuffix) {
                final TextView distanceSuffix = (TextView) view;
                TypefaceHelper.scaleRegular(textScale, distanceSuffix);
                this.distanceSuffix = distanceSuffix;

            } else if (id == ResourceIds.Comment1) {
                final TextView comment = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, comment);
                comment1 = comment;

            } else if (view instanceof ViewGroup) {
                bindPane1(textScale, (ViewGroup) view, targetQApp);
            }
        }
    }
    public void bindPane2(float textScale, ViewGroup container, boolean targetQApp) {
        // Unlike the first pane, this pane has no distance views to bind.
        for (int index = container.getChildCount() - 1; -1 < index; index--) {
            final View view = container.getChildAt(index);
            final int id = view.getId();
            if (id == ResourceIds.Number2) {
                final TextView number = (TextView) view;
                TypefaceHelper.scaleMainKeepSpans(targetQApp, textScale, number);
                this.number2 = number;
            } else if (id == ResourceIds.Address2) {
                final TextView address = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, address);
                this.address2 = address;
            } else if (id == ResourceIds.Comment2) {
                final TextView comment = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, comment);
                this.comment2 = comment;

            } else if (view instanceof ViewGroup) {
                bindPane2(textScale, (ViewGroup) view, targetQApp);
            }
        }
    }

    public void bindMarkup(float textScale, ViewGroup container) {
        for (int index = container.getChildCount() - 1; -1 < index; index--) {
            final View view = container.getChildAt(index);
            final int id = view.getId();
            if (id == ResourceIds.MarkupIcon) {
                // The icon is stored without scaling.
                markupIcon = (ImageView) view;
            } else if (id == ResourceIds.MarkupText) {
                final TextView markupText = (TextView) view;
                TypefaceHelper.scaleRegular(textScale, markupText);
                this.markupText = markupText;
            } else if (id == ResourceIds.PriceMarkup) {
                final TextView priceMarkup = (TextView) view;
                // The markup price uses title scaling, while the labels around it use regular
                // scaling.
                TypefaceHelper.scaleTitle(textScale, priceMarkup);
                this.priceMarkup = priceMarkup;
            } else if (id == ResourceIds.MarkupCurrency) {
                final TextView markupCurrency = (TextView) view;
                TypefaceHelper.scaleRegular(textScale, markupCurrency);
                this.markupCurrency = markupCurrency;

            } else if (view instanceof ViewGroup) {
                bindMarkup(textScale, (ViewGroup) view);
            }
        }
    }
    public void bindPrice(float textScale, ViewGroup container, boolean targetQApp) {
        for (int index = container.getChildCount() - 1; -1 < index; index--) {
            final View view = container.getChildAt(index);
            final int id = view.getId();
            if (id == ResourceIds.GoodPriceContainer) {
                goodPriceContainer = (ViewGroup) view;
                // goodPrice is the container's first child; ViewGroup.getChildAt returns null when
                // the container is empty.
                goodPrice = goodPriceContainer.getChildAt(0);
            } else if (id == ResourceIds.Price) {
                final TextView price = (TextView) view;
                TypefaceHelper.scaleMainKeepSpans(targetQApp, textScale, price);
                this.price = price;
            } else if (id == ResourceIds.Currency) {
                final TextView currency = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, currency);
                this.currency = currency;

            } else if (id == ResourceIds.MarkupPanel) {
                markupPanel = (ViewGroup) view;
                // The markup panel is kept and then searched by its own walker, not by this one.
                bindMarkup(textScale, markupPanel);
            } else if (id == ResourceIds.LengthDivider) {
                lengthDivider = view;
            } else if (id == ResourceIds.Length) {
                final TextView length = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, length);
                this.length = length;
            } else if (id == ResourceIds.LengthSuffix) {
                final TextView lengthSuffix = (TextView) view;
                TypefaceHelper.scaleRegularKeep(targetQApp, textScale, lengthSuffix);
                this.lengthSuffix = lengthSuffix;

            } else if (view instanceof ViewGroup) {
                // Nested groups in the price pane other than the good-price container and the
                // markup panel are searched with this same walker.
                bindPrice(textScale, (ViewGroup) view, targetQApp);
            }
        }
    }
}
