package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * The price card of an order: holder keeps the card's views (bound by id when it was built), and
 * two of them tell which of the order layouts is in use: defaultView, the cashless label
 * (PriceLabel, only in order_cashless), and bonusView, the cash part (PriceCash, only in
 * order_bonus). Either is null when the layout lacks it.
 */
public class TariffRow {
    public final ViewGroup group;
    public final DistanceAndPriceBinder holder;
    public View defaultView;
    public View bonusView;

    public TariffRow(ViewGroup group, float scale, boolean compact, DistanceAndPriceBinder holder) {
        this.group = group;
        this.holder = holder;
        this.defaultView = holder.priceLabel;
        this.bonusView = holder.priceCash;
    }
}
