/*
 * Decides whether the last known location lies near the route, using the points,
 * closestSegmentIndex and lastLocation held by the base polyline overlay. At index 0 it checks the
 * distance to the first point against a limit of 100. At a later index it projects the location
 * onto the segment from the previous point to the indexed point. It compares the distance to that
 * projection, or to the nearer segment end, against a limit of 30.
 */
package app.ui4;

import android.content.Context;
import android.location.Location;

import app.AppUtils;
import app.overlay.PolylineOverlay;
import geo.GeoPoint;

public final class RouteProximityCheck extends PolylineOverlay {
    public RouteProximityCheck(final Context context, final int n, final float n2) {
        super(context, n, n2);
    }

    /**
     * An empty route gives false. An index outside the point list, or no location yet, gives true,
     * so the user is assumed to be on the route.
     */
    public final boolean isNearRoute() {
        final boolean isEmpty = this.points.isEmpty();
        boolean b = false;
        if (isEmpty) {
            return false;
        }
        final int closestSegmentIndex = this.closestSegmentIndex;
        if (closestSegmentIndex >= 0 && closestSegmentIndex < this.points.size()) {
            final Location lastLocation = this.lastLocation;
            if (lastLocation == null) {
                return true;
            }
            // Point x is paired with latitude and y with longitude in every distance call below.
            final GeoPoint geoPoint = (GeoPoint) this.points.get(closestSegmentIndex);
            final double a = geoPoint.x;
            final double b2 = geoPoint.y;
            final double a2 = lastLocation.getLatitude();
            final double b3 = lastLocation.getLongitude();
            // Index 0 has no previous point and so no segment; only the distance to that point
            // counts, with the wider limit of 100.
            if (closestSegmentIndex == 0) {
                double distanceBetween;
                if (AppUtils.distanceBetween(a2, b3, a, b2) <= 100.0) {
                    distanceBetween = 1.0;
                }
                else {
                    distanceBetween = 0.0;
                }
                if (distanceBetween != 0.0) {
                    b = true;
                }
                return b;
            }
            final GeoPoint geoPoint2 = (GeoPoint) this.points.get(closestSegmentIndex - 1);
            final double a3 = geoPoint2.x;
            final double b4 = geoPoint2.y;
            final double n = a - a3;
            final double n2 = b2 - b4;
            // n3 is the projection parameter t = ((P - A)·(B - A)) / |B - A|², with A the previous
            // point and B the indexed one. For A=(0,0), B=(2,0), P=(1,1): t = 2/4 = 0.5, giving
            // the projection (1,0). If A equals B, t is NaN, every range test below fails, and the
            // endpoint test decides.
            final double n3 = ((b3 - b4) * n2 + (a2 - a3) * n) / (n2 * n2 + n * n);
            // Projection of the location onto the line through the segment
            final double n4 = a3 + n * n3;
            final double n5 = b4 + n2 * n3;
            // On each axis the projection must equal either end or lie strictly between them, in
            // either order. Both axes passing means it falls on the segment itself; for the
            // example, x = 1 is inside 0..2 and y equals both ends.
            if ((n4 == a3 || n4 == a || (n4 < a3 ? n4 > a : n4 < a))
                    && (n5 == b4 || n5 == b2 || (n5 < b4 ? n5 > b2 : n5 < b2))) {
                return AppUtils.distanceBetween(a2, b3, n4, n5) <= 30.0;
            }
            // The projection falls outside the segment, so only closeness to either end, within
            // 30, counts.
            if (AppUtils.distanceBetween(a2, b3, a3, b4) <= 30.0 || AppUtils.distanceBetween(a2, b3, a, b2) <= 30.0) {
                b = true;
            }
            return b;
        }
        return true;
    }
}
