/*
 * Row holder built on TariffRow that exposes the text views of the given DistanceAndPriceBinder
 * under detail-row names. The super constructor runs first with the same binder; title and rowInfo
 * are left unset here.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.TextView;

public class DetailRowHolder extends TariffRow {

    public final TextView name;
    public final TextView phone;
    public TextView title;
    public FlowItemHolder rowInfo;

    public final TextView date;
    public final TextView amount;
    public final TextView status;
    public final TextView note;
    public final TextView action;

    public DetailRowHolder(final ViewGroup viewGroup, float scale,boolean z, final DistanceAndPriceBinder hourly_row_holder) {
        super(viewGroup, scale, z, hourly_row_holder);
        // Each final field points at the binder's own view, so setting text through name also
        // changes the binder's distance view.
        name = hourly_row_holder.distance;
        phone = hourly_row_holder.distanceSuffix;
        date = hourly_row_holder.priceLabel;
        amount = hourly_row_holder.priceCash;
        status = hourly_row_holder.priceCashLabel;
        note = hourly_row_holder.priceBonus;
        action = hourly_row_holder.priceBonusLabel;
    }
}
