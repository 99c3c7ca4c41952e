package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of an ad row in AdListAdapter: the text views, the image container and its image,
 * kept as the row's tag so a recycled row skips the lookups.
 */
public final class RouteCompletion {
    public final TextView name;
    public final TextView dateTime;
    public final TextView price;
    public final TextView comment;
    public final TextView status;
    public final TextView statusRed;
    public final View container;
    public final ImageView image;

    public RouteCompletion(TextView name, TextView dateTime, TextView price, TextView comment,
                           TextView status, TextView statusRed, View container, ImageView image) {
        this.name = name;
        this.dateTime = dateTime;
        this.price = price;
        this.comment = comment;
        this.status = status;
        this.statusRed = statusRed;
        this.container = container;
        this.image = image;
    }
}
