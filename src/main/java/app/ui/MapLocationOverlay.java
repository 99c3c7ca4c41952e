/*
 * Draws a route and the current position on a MapView and moves the camera to fit them. drawLine
 * decodes the route's encoded point strings, caches the results on the Order, feeds them to the
 * start, end and route layers, and grows a Rect of bounds in millionths of a degree; zoomToBounds
 * then centres the controller and zooms it if needed. updateLocation refreshes the position marker
 * and compass layers, and clearOverlays empties them. The layer fields are assigned elsewhere, and
 * each method skips any that is null.
 */
package app.ui;

import android.graphics.Rect;
import android.location.Location;

import activities.MapActivity;

import app.App;
import app.AppUtils;
import app.map.MapView;
import app.mapcore.Controller;
import app.model.Order;
import app.model.Point2D;
import app.overlay.PolylineOverlay;
import app.tiles.TileSource;
import app.tiles.UrlTileSource;
import app.ui2.ViewTarget;
import app.ui4.ConstMarkerOverlay;
import app.ui4.DefaultMarkerOverlay;
import app.ui4.MainThread;
import app.ui4.MapUtils;
import app.ui4.MarkerItem;
import app.ui4.RouteProximityCheck;
import app.ui4.ScrollingDrawable;
import app.ui4.ThemedDrawableState;

import geo.GeoPoint;
import geo.GeoPoint2;
import geo.ScreenRect;

import java.util.List;
import kotlin.math.MathKt;

public final class MapLocationOverlay implements ViewTarget {
    public final MapActivity activity;
    public final MapView mapView;
    /**
     * A single static point shared by all instances; zoomToBounds overwrites it with each new
     * centre instead of allocating a new one.
     */
    public static final GeoPoint2 zeroPoint = new GeoPoint2(0, 0);
    public DefaultMarkerOverlay routeLayer;
    public RouteProximityCheck startLayer;
    public RouteProximityCheck endLayer;
    public ScrollingDrawable compassLayer;
    public ConstMarkerOverlay locationLayer;
    public final GeoPoint2 scratchPoint;
    public final GeoPoint scratchCoords;
    public boolean active;

    public MapLocationOverlay(MapActivity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
        scratchPoint = new GeoPoint2(0, 0);
        scratchCoords = new GeoPoint(0.0, 0.0);
        active = true;
    }

    public final void drawLine(Order route) {
        // A route with bit 0x200 of flags set is skipped entirely: no layer changes and the camera
        // does not move.
        if ((route.flags & 0x200L) != 0L) {
            return;
        }
        MapActivity activity = this.activity;
        MapView mapView = this.mapView;
        // Latitude goes on the x axis and longitude on the y axis, both scaled by 1E06, so centerX
        // is a latitude and centerY a longitude.
        Rect rect = new Rect();
        RouteProximityCheck endLayer = this.endLayer;
        RouteProximityCheck startLayer = this.startLayer;
        GeoPoint2[] tips = route.cachedTips;
        if (tips == null) {
            // Without cachedTips the end layer falls back to cachedNotes, and freshly decoded epTo
            // points are cached into cachedNotes, the same field the route layer reads below.
            tips = route.cachedNotes;
        }
        String epTo = route.epTo;
        if (tips == null && epTo != null && epTo.length() != 0) {
            tips = MapUtils.decodePoints(epTo);
            route.cachedNotes = tips;
        }
        if (tips != null && tips.length != 0) {
            if (endLayer != null) {
                endLayer.setPoints(tips);
            }
            ViewUtils.unionRects(rect, tips);
        } else if (endLayer != null && endLayer.points.size() > 0) {
            endLayer.clearPoints();
        }
        Location location = App.lastLocation;
        int farFromLocation = 0;
        int includeLocation;
        if (location != null) {
            includeLocation = 1;
        } else {
            includeLocation = 0;
        }
        GeoPoint2[] hints = route.cachedHints;
        String epFrom = route.ep;
        if (hints == null && epFrom != null && epFrom.length() != 0) {
            hints = MapUtils.decodePoints(epFrom);
            route.cachedHints = hints;
        }
        // This branch uses the cached or freshly decoded hints.
        if (hints != null && hints.length != 0) {
            if (location != null) {
                GeoPoint2 first = hints[0];
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // When the position lies within 50000.0 of the first hint, rect is reset to that
                // single position, replacing the bounds gathered from the tips, and
                // includeLocation ends as 0 because the position is already inside.
                if (AppUtils.distanceBetween(latitude, longitude, first.latitude(), first.longitude()) <= 50000.0) {
                    int latE6 = (int) (latitude * 1E06);
                    int lonE6 = (int) (longitude * 1E06);
                    rect.set(latE6, lonE6, latE6, lonE6);
                } else {
                    // When the position is far from the first hint, it stays a candidate and is
                    // checked against the route centre later.
                    farFromLocation = includeLocation;
                }
            } else {
                farFromLocation = includeLocation;
            }
            if (startLayer != null) {
                startLayer.setPoints(hints);
            }
            ViewUtils.unionRects(rect, hints);
            includeLocation = farFromLocation;
        } else if (startLayer != null && startLayer.points.size() > 0) {
            startLayer.clearPoints();
        }
        DefaultMarkerOverlay routeLayer = this.routeLayer;
        if (routeLayer != null) {
            GeoPoint2[] stopPoints = route.cachedNotes;
            String epStops = route.epTo;
            if (stopPoints == null && epStops != null && epStops.length() != 0) {
                stopPoints = MapUtils.decodePoints(epStops);
                route.cachedNotes = stopPoints;
            }
            if (stopPoints != null && stopPoints.length != 0) {
                ViewUtils.unionRects(rect, stopPoints);
                GeoPoint2[] stops = route.stops;
                // The count passed on is the larger of the decoded points and route.stops; e.g. 3
                // decoded points and 5 stops give 5.
                routeLayer.updateLayers(stopPoints, stops == null ? stopPoints.length : Math.max(stopPoints.length, stops.length), route);
            } else {
                // Without stop points the layer gets the hints instead, which may be null or empty
                // here.
                routeLayer.updateBounds(hints, true);
            }
        }
        int centerX = rect.centerX();
        int centerY = rect.centerY();
        // A centre at (0, 0) is taken to mean no bounds were gathered, so the map is only redrawn.
        if (centerX == 0 && centerY == 0) {
            mapView.invalidate();
            return;
        }
        if (includeLocation != 0) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Pull the current position into the view only when it is near the route centre
            if (AppUtils.distanceBetween(latitude, longitude, centerX * 1e-06, centerY * 1e-06) <= 50000.0) {
                rect.union((int) (latitude * 1E06), (int) (longitude * 1E06));
                centerX = rect.centerX();
                centerY = rect.centerY();
            } else if (activity.initialZoomDone) {
                return;
            }
        }
        activity.initialZoomDone = true;
        zoomToBounds(mapView, mapView.getController(), rect.width(), rect.height(), centerX, centerY);
    }

    public final boolean isUsingAppTiles() {
        boolean useAppTiles = false;
        TileSource source = this.mapView.getTileProvider().source;
        UrlTileSource urlSource = source instanceof UrlTileSource ? (UrlTileSource) source : null;
        // This compares array identity, not contents: any UrlTileSource whose urls is a different
        // array from AppUtils.osmTileUrls counts as app tiles, and a non-URL source gives false.
        if (urlSource != null && urlSource.urls != AppUtils.osmTileUrls) {
            useAppTiles = true;
        }
        return useAppTiles;
    }

    public final void clearOverlays() {
        if (routeLayer != null) {
            List<ThemedDrawableState> items = routeLayer.items;
            for (ThemedDrawableState item : items) {
                if (item != null) {
                    item.hasSize = false;
                }
            }
        }
        PolylineOverlay startLayer = this.startLayer;
        if (startLayer != null) {
            // The start and end layers are cleared only when they hold points.
            if (startLayer.points.size() <= 0) {
                startLayer = null;
            }
            if (startLayer != null) {
                startLayer.clearPoints();
            }
        }
        PolylineOverlay endLayer = this.endLayer;
        if (endLayer != null) {
            if (endLayer.points.size() <= 0) {
                endLayer = null;
            }
            if (endLayer != null) {
                endLayer.clearPoints();
            }
        }
    }

    public final void zoomToBounds(MapView mapView, Controller controller, int latSpan, int lonSpan, int centerLat, int centerLon) {
        int spanLat;
        int spanLon;
        if (latSpan == 0 && lonSpan == 0) {
            // Single point: span roughly one kilometre around it
            Point2D result = (Point2D) ScratchPoint.VALUE.getValue();
            // The latitude span is the distance between the destinations 1000.0 north and 1000.0
            // south, in E6 units, and the longitude span is twice the eastward offset.
            double latitude = centerLat * 1e-06;
            double lon = centerLon;
            double longitude = lon * 1e-06;
            AppUtils.computeDestination(latitude, longitude, 1000.0, 0.0, result);
            double north = result.x;
            AppUtils.computeDestination(latitude, longitude, 1000.0, 180.0, result);
            spanLat = MathKt.roundToInt((north - result.x) * 1E06);
            AppUtils.computeDestination(latitude, longitude, 1000.0, 90.0, result);
            // result.y is scaled here, but lon is already in E6 units, so the difference is the
            // eastward offset, doubled to cover both sides.
            spanLon = Math.abs(MathKt.roundToInt((result.y * 1E06 - lon) * 2));
        } else if (latSpan != 0 && lonSpan != 0) {
            // Both spans get a 20% margin, e.g. 10000 becomes 12000.
            spanLat = MathKt.roundToInt(Math.abs(latSpan) * 1.2F);
            spanLon = MathKt.roundToInt(Math.abs(lonSpan) * 1.2F);
        } else {
            // A line along one axis uses 1.2 times the non-zero span for both, e.g. spans 0 and
            // 5000 give 6000 each.
            spanLat = MathKt.roundToInt(Math.abs(latSpan == 0 ? lonSpan : latSpan) * 1.2F);
            spanLon = spanLat;
        }
        MapController mapController = (MapController) controller;
        // Running animations on both the controller and the view are stopped first, so they cannot
        // pull the camera away from the new target.
        mapController.cancelAnimations();
        MapUtils.cancelAnimations(mapView);
        GeoPoint2 target = zeroPoint;
        target.latitudeE6 = centerLat;
        target.longitudeE6 = centerLon;
        ScreenRect rect = mapView.getProjection().screenRect;
        int width = Math.abs(rect.left - rect.right);
        int height = Math.abs(rect.top - rect.bottom);
        if (width != 0 && height != 0) {
            // The zoom changes only when the screen rect is smaller than a span or at least six
            // times it; e.g. width 2000 with spanLat 300 refits because 2000 reaches 1800, while
            // width 1000 only moves the centre unless the height check trips.
            if (width < spanLat || width >= spanLat * 6 || height < spanLon || height >= spanLon * 6) {
                mapController.zoomToFit(spanLat, spanLon);
            }
            mapController.scrollToPoint(target);
        } else {
            // The view has no size yet; zoom once it has been laid out
            mapController.moveTo(target);
            // moveTo centres the map at once, and the spans travel with ScheduledUpdate, which is
            // posted through MainThread.runOnMain.
            MainThread.runOnMain(new ScheduledUpdate(this, mapController, mapView, spanLat, spanLon));
        }
    }

    /**
     * Returns true only when a compass layer exists and needs redrawing; changes to the position
     * marker invalidate the map but never affect the result.
     */
    public final boolean updateLocation(Location location) {
        ConstMarkerOverlay locationLayer = this.locationLayer;
        boolean changed = true;
        if (locationLayer != null) {
            // The marker follows App.markerPoint, not the location argument: a null markerPoint
            // leaves the layer as it is, and a point at (0, 0) hides it.
            GeoPoint2 point = App.markerPoint;
            if (point != null) {
                if (point.latitude() == 0.0 && point.longitude() == 0.0) {
                    locationLayer.visible = false;
                } else {
                    locationLayer.visible = true;
                    int count = locationLayer.itemCount();
                    List items = locationLayer.items;
                    boolean addItem;
                    boolean redraw;
                    if (count > 0) {
                        if (count <= 1) {
                            // A single item at the same point is kept and only redrawn; with any
                            // other count the items are cleared and rebuilt with one new marker.
                            if (((GeoPoint2) locationLayer.getItem(0).point).matches(point)) {
                                redraw = true;
                                addItem = false;
                            } else {
                                items.clear();
                                addItem = true;
                                redraw = true;
                            }
                        } else {
                            items.clear();
                            addItem = true;
                            redraw = true;
                        }
                    } else {
                        addItem = true;
                        redraw = true;
                    }
                    if (addItem) {
                        items.add(new MarkerItem(point, locationLayer.drawable));
                        locationLayer.populate();
                    }
                    if (redraw) {
                        mapView.invalidate();
                    }
                }
            }
        }
        ScrollingDrawable compassLayer = this.compassLayer;
        if (compassLayer != null) {
            List compassItems = compassLayer.items;
            boolean redrawn;
            if (location == null) {
                compassLayer.offset = 0.0F;
                // Without a location the compass is emptied, and it reports a redraw only if it
                // held items.
                redrawn = compassLayer.itemCount() > 0;
                compassItems.clear();
                compassLayer.populate();
            } else {
                GeoPoint2 point = compassLayer.anchor;
                point.setFrom(location);
                float bearing = location.getBearing();
                compassLayer.visible = true;
                int count = compassLayer.itemCount();
                // A changed bearing alone is enough to report a redraw.
                if (bearing == compassLayer.offset) {
                    redrawn = false;
                } else {
                    compassLayer.offset = bearing;
                    redrawn = true;
                }
                boolean addItem;
                if (count > 0) {
                    // With exactly one item the marker is never re-added; a redraw is forced when
                    // it matches the updated anchor.
                    if (count <= 1) {
                        if (((GeoPoint2) compassLayer.getItem(0).point).matches(point)) {
                            redrawn = true;
                        }
                        addItem = false;
                    } else {
                        compassItems.clear();
                        redrawn = true;
                        addItem = true;
                    }
                } else {
                    redrawn = true;
                    addItem = true;
                }
                if (addItem) {
                    compassItems.add(new MarkerItem(point, compassLayer.drawable));
                    compassLayer.populate();
                }
            }
            if (redrawn) {
                return changed;
            }
        }
        return false;
    }
}
