/*
 * Holds the VIP container and, on construction, applies the main typeface scaling at 1.0 to its
 * VIP text view.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

public final class VipViewHolder {
    public final ViewGroup vipContainer;

    public VipViewHolder(ViewGroup vipContainer) {
        this.vipContainer = vipContainer;
        TypefaceHelper.scaleMain(1.0f, (TextView) vipContainer.findViewById(ResourceIds.VIP));
    }
}
