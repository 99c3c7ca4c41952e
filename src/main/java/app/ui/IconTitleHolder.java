/*
 * Looks up the Icon and Title child views of a row once, so later binds can reuse the references
 * instead of searching the view tree again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;

public class IconTitleHolder {

    public final ImageView iconView;
    public final TextView titleView;

    public IconTitleHolder(View view) {
        this.iconView = (ImageView) view.findViewById(ResourceIds.Icon);
        this.titleView = (TextView) view.findViewById(ResourceIds.Title);
    }
}
