/*
 * Groups the title, subtitle, icon and button views of one row, together with a mutable integer
 * type that starts at 0.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import util.LargeFontCondensedButton;

public final class ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final LargeFontCondensedButton button;
    public int type = 0;

    public ViewHolder(TextView title1, TextView subtitle1, ImageView logo, LargeFontCondensedButton button) {
        this.title = title1;
        this.subtitle = subtitle1;
        this.icon = logo;
        this.button = button;
    }
}
