/*
 * Abstract row holder that extends PriceRowHolder with references to the views of a review card.
 * None of the fields is assigned here, so they stay null until a subclass or binder fills them,
 * and the constructor only forwards its arguments to PriceRowHolder.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.ui.FlowItemHolder;
import app.ui.PriceCardBinder;
import app.ui.PriceRowHolder;

public abstract class ReviewHolderBase extends PriceRowHolder {

    public FlowItemHolder reviewStarsHolder;
    public TextView captionText;
    public View headerDivider;
    public TextView statusText;
    public TextView dateText;
    public TextView nameText;
    public LinearLayout summaryRow;
    public TableLayout summaryTable;
    public ViewGroup detailContainer;
    public View sectionDivider;
    public TextView titleText;
    public View separatorView;
    public LinearLayout priceRow;
    public TextView priceText;
    public TextView discountText;
    public TextView taxText;
    public TextView totalText;
    public TextView countText;
    public View footerDivider;
    public TextView footerText;
    /**
     * Starts at 0; nothing shown here updates it.
     */
    public int rowCount;
    public View rootView;

    public ReviewHolderBase(ViewGroup root, float uiScale, boolean isCurrencySuffix, PriceCardBinder status) {
        super(root, uiScale, isCurrencySuffix, status);
    }
}
