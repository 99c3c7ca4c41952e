/*
 * Row holder that adds a progress view and top and bottom text views to DetailRowHolder, passing
 * every constructor argument through unchanged.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class CardHolder extends DetailRowHolder {
    public View progressView;
    public TextView top;
    public TextView bottom;

    public CardHolder(ViewGroup parent, float textScale, boolean initialValue, DistanceAndPriceBinder replicaHolder) {
        super(parent, textScale, initialValue, replicaHolder);
    }
}
