/*
 * Marker overlay that starts with an empty item list and a style built with 0, with a fixed zoom
 * level of 1 and an anchor point at (0, 0).
 */
package app.ui4;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.overlay.ItemizedMarkerOverlay;
import geo.GeoPoint2;

import java.util.ArrayList;

public class ConstMarkerOverlay extends ItemizedMarkerOverlay {
    public final int zoomLevel;

    public final GeoPoint2 anchor = new GeoPoint2(0, 0);

    public ConstMarkerOverlay(Context context, Drawable drawable) {
        super(context, new ArrayList(), drawable, new MarkerStyle(0));
        this.zoomLevel = 1;
    }
}
