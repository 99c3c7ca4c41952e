package app.download;

import com.graphhopper.util.shapes.GHPoint;

import geo.GeoPoint2;

import java.util.List;

import service.DriverService;

/**
 * Who asked RouteCalcJob for a route through waypoints. Both calls come on the main thread.
 */
public interface RouteCalculation {
    /**
     * The route: its points, and for each inner waypoint (by hintMap) the index in points where the
     * next leg begins (sourceMap, null when none was asked for); fallback as given to the job.
     */
    void onRouteCalculated(DriverService service, GeoPoint2[] waypoints, GeoPoint2[] points, int[] sourceMap, boolean fallback);

    /**
     * No route: reached holds the points of the leg that failed (empty with fewer than two
     * waypoints). inRouter tells that the fault came from inside GraphHopper, unexpected that the
     * failure was not an ordinary "no route" and was recorded.
     */
    void onRouteFailed(DriverService service, GeoPoint2[] waypoints, GeoPoint2[] startFilters, GeoPoint2[] endFilters, List<GHPoint> reached, boolean inRouter, boolean unexpected);
}
