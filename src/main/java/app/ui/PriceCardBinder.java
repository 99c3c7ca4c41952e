/*
 * Binds the views of a price card layout on top of AddressBinder. bindChild receives each child of
 * the card and claims the date view, the price pane and the markup panel, scaling their text with
 * TypefaceHelper; any other child goes to AddressBinder. The price pane and markup panel are
 * walked from last child to first, recursing into nested containers, and each recognised view is
 * stored in a field. Subclasses can claim more price-pane views by overriding bindOther.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

public abstract class PriceCardBinder extends AddressBinder {
    public TextView dateView;
    public View pricePane;
    public TextView currencyView;
    public View commentIcon;
    public TextView markupTextView;
    public TextView markupPriceView;
    public ImageView markupIcon;
    public TextView markupCurrencyView;
    public ViewGroup markupPanel;
    public TextView priceView;

    /**
     * Returns true for the three ids claimed here and otherwise returns whatever
     * AddressBinder.bindChild returns.
     */
    @Override
    public boolean bindChild(View child, float scale) {
        int childId = child.getId();
        if (childId == ResourceIds.Date) {
            TextView dateView = (TextView) child;
            TypefaceHelper.scaleTitle(scale, dateView);
            this.dateView = dateView;
            return true;
        } else if (childId == ResourceIds.PricePane) {
            // The pane is stored before its children are bound.
            this.pricePane = child;
            this.bindPricePane(scale, (ViewGroup) child);
            return true;
        } else if (childId == ResourceIds.MarkupPanel) {
            ViewGroup markupPanel = (ViewGroup) child;
            this.markupPanel = markupPanel;
            this.bindMarkup(scale, markupPanel);
            return true;
        } else {
            return super.bindChild(child, scale);
        }
    }

    @Override
    public final void onOrderChild(View child, int index) {
        // The second argument is compared with the CommentIcon resource id, and the child is
        // stored only on a match.
        if (index == ResourceIds.CommentIcon) {
            this.commentIcon = child;
        }
    }

    public final void bindPriceChild(View view, float scale) {
        Object candidate;
        int viewId = view.getId();
        if (viewId == ResourceIds.Price) {
            TextView priceView = (TextView) view;
            TypefaceHelper.scaleMain(scale, priceView);
            this.priceView = priceView;
        } else if (viewId == ResourceIds.Currency) {
            TextView currencyView = (TextView) view;
            // Currency text uses AddressBinder's text-mode styling with orderCommentRight instead
            // of a TypefaceHelper scale.
            AddressBinder.applyTextMode(currencyView, scale, orderCommentRight);
            this.currencyView = currencyView;
        } else if (viewId == View.NO_ID) {
            // Views without an id are containers whose children are bound instead
            candidate = view instanceof ViewGroup ? view : null;
            if (candidate == null) {
                return;
            }
            ViewGroup candidateGroup = (ViewGroup) candidate;
            this.bindPricePane(scale, candidateGroup);
        } else {
            // Every other id goes to bindOther, which does nothing unless a subclass overrides it.
            this.bindOther(view, viewId, scale);
        }
    }

    /**
     * Hook for subclasses; the base version ignores the view.
     */
    public void bindOther(View view, int viewId, float scale) {
    }

    public final void bindMarkup(float scale, ViewGroup markupPanel) {
        int index = markupPanel.getChildCount() - 1;
        View child;
        TextView markupText;
        TextView markupPrice;
        ImageView icon;
        TextView markupCurrency;
        // Iterates from last child to first, so when an id appears more than once, the earliest
        // child is bound last and ends up in the field.
        while (-1 < index) {
            child = markupPanel.getChildAt(index);
            int childId = child.getId();
            if (childId == ResourceIds.MarkupText) {
                markupText = (TextView) child;
                TypefaceHelper.scaleRegular(scale, markupText);
                this.markupTextView = markupText;
            } else if (childId == ResourceIds.PriceMarkup) {
                markupPrice = (TextView) child;
                TypefaceHelper.scaleTitle(scale, markupPrice);
                this.markupPriceView = markupPrice;
            } else if (childId == ResourceIds.MarkupIcon) {
                icon = (ImageView) child;
                this.markupIcon = icon;
            } else if (childId == ResourceIds.MarkupCurrency) {
                markupCurrency = (TextView) child;
                TypefaceHelper.scaleRegular(scale, markupCurrency);
                this.markupCurrencyView = markupCurrency;
            } else {
                // Children with other ids are searched recursively only if they are groups; plain
                // views are ignored.
                ViewGroup candidateGroup = child instanceof ViewGroup ? (ViewGroup) child : null;
                if (candidateGroup != null) {
                    this.bindMarkup(scale, candidateGroup);
                }
            }
            index--;
        }
    }

    /**
     * Reverse walk like bindMarkup. Id-less groups come back here through bindPriceChild, so nested
     * containers are flattened.
     */
    public void bindPricePane(float scale, ViewGroup pricePane) {
        int index = pricePane.getChildCount() - 1;
        while (-1 < index) {
            View child = pricePane.getChildAt(index);
            this.bindPriceChild(child, scale);
            index--;
        }
    }

    public PriceCardBinder(ViewGroup root, float textSizeScale, boolean flagA, boolean flagB) {
        super(root, textSizeScale, flagA, flagB);
    }
}
