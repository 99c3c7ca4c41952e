/*
 * Builds and configures the map view for map screens. applyCamera chooses a tile size from the
 * display, creates a light or dark URL tile source, and styles the tile layer's loading tile from
 * theme colours. It then sets zoom and centre, and builds the route start and end, route marker,
 * compass and location overlays on a MapLocationOverlay. The chosen phone tile size and density
 * are cached in static TileSizes fields shared by all instances. When overlay creation throws, the
 * error is recorded and shown, and the partly built MapLocationOverlay is still handed to
 * onMapFailed.
 */
package app.ui;

import activities.OrderMapActivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.App;
import app.AppUtils;

import geo.GeoPoint2;

import app.ui2.ViewTarget;

import java.util.List;

import app.map.MapView;

import app.overlay.Overlay;
import app.overlay.TileLayer;

import app.resources.BoolIds;
import app.resources.Dimens;
import app.resources.DrawableRes;
import app.resources.StringIds;

import kotlin.Lazy;

import app.tiles.TileContext;

import app.ui4.ConstMarkerOverlay;
import app.ui4.DefaultMarkerOverlay;
import app.tiles.MapTileProvider;
import app.ui4.OverlayRenderer;
import app.ui4.RouteProximityCheck;
import app.ui4.ScrollingDrawable;
import app.tiles.TileSettings;
import app.tiles.TileSizes;
import app.tiles.TileSource;
import app.tiles.UrlTileSource;
import app.resources.ColorRes;

public abstract class MapBaseActivity extends activities.MapActivity {

    public ViewTarget mapHelper;
    // Set once the order's route is on the map; until then the map timer draws it on every tick.
    public boolean routeDrawn;

    /**
     * d is the zoom level, d2 the latitude and d3 the longitude, all in degrees. The method
     * returns true in every case. On a destroyed activity the MapView is built but neither
     * configured nor handed on.
     */
    @Override
    public final boolean applyCamera(double d, double d2, double d3) {
        Lazy tileLazy = MapDefaults.tileLazy;
        boolean isDarkThemeEnabled = darkTheme;
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int[] sizes = TileSizes.sizes;
        int id;
        // Tablets derive the size from the display metrics on every call; phones reuse the cached
        // size.
        if (resources.getBoolean(BoolIds.is_tablet)) {
            id = TileSizes.forDisplay(displayMetrics);
        } else {
            id = TileSizes.cachedSize;
            float density = displayMetrics.density;
            // The bucket scan reruns only when nothing is cached yet or the density has changed
            // since it was cached.
            if (id == 0 || TileSizes.cachedDensity != density) {
                // Pick the tile size of the first density bucket that fits, 512 if none does
                TileSizes.cachedDensity = density;
                int[] a3 = TileSizes.sizes;
                float[] f = TileSizes.densities;
                // At most the first five density entries are checked, and the first whose bound is
                // at least the device density gives the size. A density above all checked bounds
                // falls back to 512.
                int min = Math.min(f.length, 5);
                int i = 0;
                while (true) {
                    if (i >= min) {
                        id = 512;
                        TileSizes.cachedSize = 512;
                        break;
                    }
                    if (density <= f[i]) {
                        id = a3[i];
                        TileSizes.cachedSize = id;
                        break;
                    }
                    i++;
                }
            }
        }
        // Scale is id / 256 clamped to 1..8. For example, 512 gives 2, 128 gives 0 which is raised
        // to 1, and 4096 gives 16 which is lowered to 8.
        TileSettings.scale = Math.min(8L, Math.max(1L, id / 256));
        // a4 is the display-derived size, which on phones can differ from the bucket size id
        // chosen above.
        int a4 = TileSizes.forDisplay(displayMetrics);
        int[] b;
        // The pair {id, 256} is used only when both sizes exceed 256 and map saving is off. Each
        // pair is cached in the SparseArray by id, so repeat calls reuse one array per size;
        // otherwise the shared default sizes are used.
        if (a4 > 256 && id > 256 && !App.mapSaving) {
            SparseArray h = TileSizes.sizeArrays;
            b = (int[]) h.get(id);
            if (b == null) {
                b = new int[]{id, 256};
                h.put(id, b);
            }
        } else {
            b = TileSizes.defaultSizes;
        }
        TileSource a;
        // The theme selects the tile URL list, the cache key prefix and the tile cache, so light
        // and dark tiles are stored apart.
        if (isDarkThemeEnabled) {
            a = new UrlTileSource(a4, b, AppUtils.osmDarkTileUrls, "XOSM-Dark-", TileSizes.darkCache);
        } else {
            a = new UrlTileSource(a4, b, AppUtils.osmTileUrls, "XOSM-", TileSizes.lightCache);
        }
        TileContext tileContext = new TileContext(this);
        MapTileProvider scrollControl = new MapTileProvider(this, tileContext, a, 4);
        // The MapView is sized from the tile size the source reports, not from a4 or id directly.
        int tileSize = scrollControl.source.getTileSize();
        MapView mapView = new MapView(this, tileSize, scrollControl);
        mapView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        mapView.setUseDataConnection(true);
        MapLocationOverlay a6 = new MapLocationOverlay(this, mapView);
        if (!destroyed) {
            Resources resources2 = getResources();
            TileLayer tileLayer = mapView.getOverlayManager().tilesOverlay;
            tileLayer.loadingText = resources2.getString(StringIds.LoadingMapElps);
            // Each style change drops the cached loading tile, so a tile drawn with the old text,
            // size or colours is not kept.
            if (tileLayer.loadingTile != null) {
                tileLayer.loadingTile = null;
            }
            tileLayer.loadingTextSize = resources2.getDimension(Dimens.text_small);
            if (tileLayer.loadingTile != null) {
                tileLayer.loadingTile = null;
            }
            Resources.Theme theme = getTheme();
            if (darkTheme) {
                int intValue = ViewUtils.getColorCompat(resources2, ColorRes.background_black, theme);
                // The background colour updates both the stored value and the paint. The line
                // colour below only updates the stored value and drops the tile.
                if (tileLayer.loadingBackgroundColor != intValue) {
                    tileLayer.loadingBackgroundColor = intValue;
                    if (tileLayer.loadingTile != null) {
                        tileLayer.loadingTile = null;
                    }
                    tileLayer.loadingBackground.setColor(intValue);
                }
                int intValue2 = ViewUtils.getColorCompat(resources2, ColorRes.subtle2_white, theme);
                if (tileLayer.loadingLineColor != intValue2) {
                    tileLayer.loadingLineColor = intValue2;
                    if (tileLayer.loadingTile != null) {
                        tileLayer.loadingTile = null;
                    }
                }
            } else {
                int intValue3 = ViewUtils.getColorCompat(resources2, ColorRes.messages_background, theme);
                if (tileLayer.loadingBackgroundColor != intValue3) {
                    tileLayer.loadingBackgroundColor = intValue3;
                    if (tileLayer.loadingTile != null) {
                        tileLayer.loadingTile = null;
                    }
                    tileLayer.loadingBackground.setColor(intValue3);
                }
                int intValue4 = ViewUtils.getColorCompat(resources2, ColorRes.subtle2, theme);
                if (tileLayer.loadingLineColor != intValue4) {
                    tileLayer.loadingLineColor = intValue4;
                    if (tileLayer.loadingTile != null) {
                        tileLayer.loadingTile = null;
                    }
                }
            }
            mapView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            mapView.setMultiTouchControls(true);
            MapController mapController = (MapController) mapView.getController();
            ((MapView) mapController.mapView).setZoomLevel((int) (0.5 + d));
            // The overlay's scratch point is reused and overwritten. Degrees are scaled to
            // microdegrees, so 55.75 becomes 55750000.
            GeoPoint2 point = a6.scratchPoint;
            point.latitudeE6 = (int) (d2 * 1E06);
            point.longitudeE6 = (int) (1E06 * d3);
            mapController.moveTo(point);
            // The layer references are cleared before rebuilding, so any layer not reached because
            // of an exception stays null.
            a6.routeLayer = null;
            a6.startLayer = null;
            a6.endLayer = null;
            a6.compassLayer = null;
            a6.locationLayer = null;
            try {
                List<Overlay> overlays = mapView.getOverlays();
                Resources resources3 = getResources();
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 7 dp becomes 14 px at density 2.
                float applyDimension = TypedValue.applyDimension(1, 7.0F, resources3.getDisplayMetrics());
                boolean isDark = darkTheme;
                int n6;
                int n8;
                // The start and end layers get different colours, and each pair depends on the
                // theme.
                if (isDark) {
                    n8 = -15108398;
                    n6 = -10766241;
                } else {
                    n8 = -12627531;
                    n6 = -13730510;
                }
                RouteProximityCheck startLayer = new RouteProximityCheck(this, n8, applyDimension);
                a6.startLayer = startLayer;
                overlays.add(startLayer);
                RouteProximityCheck endLayer = new RouteProximityCheck(this, n6, applyDimension);
                a6.endLayer = endLayer;
                overlays.add(endLayer);
                // The route marker layer is added only when tile drawables exist. OrderMapActivity
                // gets a DefaultMarkerOverlay and other screens get an OverlayRenderer.
                Drawable[] tileDrawables = getTileDrawables();
                if (tileDrawables != null) {
                    DefaultMarkerOverlay o;
                    if (this instanceof OrderMapActivity) {
                        o = new DefaultMarkerOverlay(this, tileDrawables);
                    } else {
                        o = new OverlayRenderer(this, tileDrawables);
                    }
                    a6.routeLayer = o;
                    overlays.add(o);
                }
                Resources.Theme theme1 = getTheme();
                Drawable drawable = resources3.getDrawable(DrawableRes.my_location, theme1);
                Drawable drawable1 = resources3.getDrawable(DrawableRes.my_location_arrow, theme1);
                ScrollingDrawable compassLayer = new ScrollingDrawable(this, drawable, drawable1);
                a6.compassLayer = compassLayer;
                Drawable drawable2 = resources3.getDrawable(isDark ? DrawableRes.ic_my_location_padded_opt2_dark
                        : DrawableRes.ic_my_location_padded_opt2, theme1);
                ConstMarkerOverlay locationLayer = new ConstMarkerOverlay(this, drawable2);
                a6.locationLayer = locationLayer;
                // Overlays are added in the order start, end, route marker, compass, location.
                overlays.add(compassLayer);
                overlays.add(locationLayer);
            } catch (Throwable e2) {
                AppUtils.recordException(e2);
                this.showMapError(2, 0);
            }
            // This runs on both the success and failure paths whenever the activity is not
            // destroyed.
            this.onMapFailed(a6);
        }
        return true;
    }
}
