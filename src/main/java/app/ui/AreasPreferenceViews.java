package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

/**
 * Binds the order-areas settings layout. The toggles go into holder.toggles: 0 DoNotShow, 1
 * ForAllAddresses, 2 FirstAndLast, 3 OnlyFirst, 4 OnlyLast and 5 Colorized; their text is scaled
 * to scale. The preview order row becomes a ListItemHolder; the other views are kept as found.
 */
public final class AreasPreferenceViews {
    public View scroll;
    public View orderContainer;
    public Object order;
    public View panel;
    public View row1;
    public View row2;

    public AreasPreferenceViews(ScrollToBottom holder, ViewGroup group, float scale) {
        bind(holder, group, scale);
    }

    private void bind(ScrollToBottom holder, ViewGroup group, float scale) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int id = child.getId();
            int toggle = -1;
            if (id == ResourceIds.Scroll) scroll = child;
            else if (id == ResourceIds.OrderContainer) orderContainer = child;
            else if (id == ResourceIds.Panel) panel = child;
            else if (id == ResourceIds.Row1) row1 = child;
            else if (id == ResourceIds.Row2) row2 = child;
            else if (id == ResourceIds.Order && child instanceof RelativeLayout) {
                order = new ListItemHolder((RelativeLayout) child, true, scale);
                continue;
            }
            else if (id == ResourceIds.DoNotShow) toggle = 0;
            else if (id == ResourceIds.ForAllAddresses) toggle = 1;
            else if (id == ResourceIds.FirstAndLast) toggle = 2;
            else if (id == ResourceIds.OnlyFirst) toggle = 3;
            else if (id == ResourceIds.OnlyLast) toggle = 4;
            else if (id == ResourceIds.Colorized) toggle = 5;
            if (toggle >= 0 && child instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) child;
                if (holder.toggles != null && toggle < holder.toggles.length) holder.toggles[toggle] = button;
                TypefaceHelper.scaleRegular(scale, button);
                continue;
            }
            if (child instanceof ViewGroup) bind(holder, (ViewGroup) child, scale);
        }
    }
}
