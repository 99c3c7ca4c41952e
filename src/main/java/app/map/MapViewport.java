/*
 * Snapshot of a MapView's projection state, taken by updateFromView at construction: screen
 * centre, zoom, half the world size in pixels, the visible and temp rects, and the view's corner
 * coordinates. screenToTile and scaleToZoom use only the snapshot. computeTileOffset also reads
 * the live zoom and scroll from mapView, so it can disagree with the snapshot if the view changes
 * afterwards.
 */
package app.map;

import app.mapcore.MapItem;
import geo.GeoPoint;
import geo.GeoPoint2;
import geo.ScreenRect;
import geo.TileRect;
import app.tiles.TileMath;

public final class MapViewport {
  public final MapView mapView;
  public final ScreenRect screenRect;
  public final TileRect visibleRect = new TileRect();
  public final TileRect tempRect = new TileRect();
  public final GeoPoint2 centerTile = new GeoPoint2(0, 0);
  public float centerX;
  public float centerY;

  public int halfWorldSize;
  public int maxZoomLevel;
  public int zoomLevel;

  public MapViewport(
    MapView mapView,
    final MapView mapView2) {
    this.screenRect = new ScreenRect(0, 0, 0, 0);
    this.mapView = mapView;
    // State is read from the second argument, while the first is the one kept for later calls.
    this.updateFromView(mapView2);
  }

  public final GeoPoint2 screenToTile(float f, float f2) {
    // The result is written into the shared centerTile, so a caller must copy it before calling
    // again.
    GeoPoint2 point = this.centerTile;
    int i = this.halfWorldSize;
    // Adding halfWorldSize shifts the centre-based pixel coordinates so the world's top-left is
    // zero before converting.
    TileRect rect = this.tempRect;
    // screen offsets are truncated to whole pixels
    TileMath.pointToTile(
      rect.left + (int) f + (double) i,
      rect.top + (int) f2 + (double) i,
      this.zoomLevel,
      point);
    return point;
  }

  public final void computeTileOffset(MapItem item, GeoPoint point) {
    double x = ((GeoPoint2) item).getLatitude();
    double y = ((GeoPoint2) item).getLongitude();
    MapView api = this.mapView;
    int n = api.zoomLevel;
    final int size = TileMath.tileSize;
    final int zoom = n;
    TileMath.tileToPoint(x, y, n, point);
    // Subtracting halfWorldSize re-centres the projected point on the world's middle, matching the
    // frame of scrollX and scrollY.
    final int n2 = -this.halfWorldSize;
    point.x += n2;
    point.y += n2;
    double scrollX = api.scrollX;
    double scrollY = api.scrollY;
    // Example: with a world 2048 wide, scrollX 1000 and point.x -900, x2 is -1900. Its distance
    // after adding 2048 is 148, which is smaller, so point.x becomes 1148.
    int n3 = size << zoom;
    double x2 = point.x - scrollX;
    double n4 = n3;
    // pick the world copy closest to the current scroll position
    if (Math.abs(x2) > Math.abs(x2 - n4)) {
      point.x -= n4;
    } else if (Math.abs(x2) > Math.abs(x2 + n4)) {
      point.x += n4;
    }

    double y2 = point.y - scrollY;
    if (Math.abs(y2) > Math.abs(y2 - n4)) {
      point.y -= n4;
    } else if (Math.abs(y2) > Math.abs(y2 + n4)) {
      point.y += n4;
    }
  }

  public final void scaleToZoom(GeoPoint source, GeoPoint target) {
    final int n = this.maxZoomLevel - this.zoomLevel;
    final int halfWorldSize = this.halfWorldSize;
    // Divides by 2 to the power of the zoom gap and then re-centres; with max 18, zoom 16 and
    // source.x 4000, x is 1000 minus halfWorldSize.
    final double pow = Math.pow(2.0, n);
    final double x = source.x / pow - halfWorldSize;
    final double y = source.y / pow - halfWorldSize;
    target.x = x;
    target.y = y;
  }

  public final void updateFromView(final MapView mapView) {
    this.centerX = mapView.getWidth() / 2.0f;
    this.centerY = mapView.getHeight() / 2.0f;
    final int zoomLevel = mapView.zoomLevel;
    // Half the world width in pixels; if tileSize were 256, zoom 2 would give 512.
    this.halfWorldSize = ( TileMath.tileSize << zoomLevel ) >> 1;
    this.zoomLevel = zoomLevel;
    final TileRect visibleRect = mapView.visibleRect;
    mapView.getVisibleRect(visibleRect);
    final double n = TileMath.tileSize << zoomLevel >>> 1;
    // The view's own visibleRect is shifted by half the world, so the corners passed to
    // pointToTile are measured from the world's top-left. The view's field stays shifted
    // afterwards.
    visibleRect.offset(n, n);
    final GeoPoint2 cornerPoint = mapView.cornerPoint;
    // The top-right corner fills screenRect's top and right, and the bottom-left corner fills its
    // bottom and left.
    TileMath.pointToTile(visibleRect.right, visibleRect.top, zoomLevel, cornerPoint);
    final ScreenRect screenRect = this.screenRect;
    screenRect.top = cornerPoint.longitudeE6;
    screenRect.right = cornerPoint.latitudeE6;
    TileMath.pointToTile(visibleRect.left, visibleRect.bottom, zoomLevel, cornerPoint);
    final ScreenRect screenRect2 = this.screenRect;
    screenRect2.bottom = cornerPoint.longitudeE6;
    screenRect2.left = cornerPoint.latitudeE6;
    // The viewport's own rect is filled fresh from the view, so it is not shifted.
    mapView.getVisibleRect(this.visibleRect);
    mapView.fillTempRect(this.tempRect);
    mapView.getMapOrientation();
    this.maxZoomLevel = mapView.getMaxZoomLevel();
  }
}
