/*
 * Draws a route as map line segments. points holds the raw latitude and longitude pairs, and
 * projectedPoints holds their projections at the map's maximum zoom. draw refreshes projections
 * only from lastDrawnIndex onward, so setPoints and clearPoints lower that index whenever data
 * changes. setLocation stores the current position and, through updateClosestSegment, chooses the
 * point where drawing starts, so the travelled part is left out. draw sizes the stroke for zoom
 * and pinch scale, moves the viewport into projected space, and then walks back from the last
 * point, culling off-view or sub-pixel segments and batching endpoints for Canvas.drawLines.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;

import app.bytes2.AppUtilsKt;

import geo.GeoPoint;
import geo.GeoPoint2;
import geo.TileRect;

import app.map.MapView;
import app.map.MapViewport;

import app.tiles.TileMath;

import java.util.ArrayList;

public abstract class PolylineOverlay extends Overlay {

    public final float strokeWidth;
    public final Paint paint = new Paint();
    /**
     * Fixed at 16 by the constructor. Above this adjusted zoom the stroke is doubled.
     */
    public final int zoomThreshold;
    
    // Reusable objects for drawing optimization
    public final ArrayList<LatLngPoint> pointCache = new ArrayList<LatLngPoint>();
    public static final float[] EMPTY_FLOATS = {};
    /**
     * Grows on demand up to 1000 floats (250 segments) and is reused across draws.
     */
    public float[] lineBuffer = EMPTY_FLOATS;
    public final GeoPoint tempPoint = new GeoPoint();
    public final TileRect segmentBounds = new TileRect();
    public final TileRect viewBox = new TileRect();
    
    // Data points
    public final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
    /**
     * Always the same length as points, because setPoints adds and removes entries from both lists
     * together.
     */
    public final ArrayList<GeoPoint> projectedPoints = new ArrayList<GeoPoint>();
    /**
     * First index whose projection is stale. draw reprojects from here to the end.
     */
    public int lastDrawnIndex;
    
    // Location tracking
    public Location lastLocation;
    /**
     * Stored and passed back as the heading argument of updateClosestSegment, where it caps the
     * last point index searched.
     */
    public int lastHeading;
    /**
     * Index of the route point that the segment from the current location joins.
     */
    public int closestSegmentIndex;
    /**
     * Tells draw to reproject locationPoint on its next pass.
     */
    public boolean locationChanged;
    public final GeoPoint locationPoint = new GeoPoint();
    
    public int color;

    public final Matrix matrix = new Matrix();
    public final float[] pointBuffer = new float[4];

    public PolylineOverlay(Context context, int color, float strokeWidth) {
        super(context);
        this.strokeWidth = strokeWidth;
        this.zoomThreshold = 16;
        
        paint.setColor(color);
        this.color = color;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        
        // Rounded joins and caps for thick lines
        if (strokeWidth > 2f) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setPathEffect(new CornerPathEffect(5f));
        }
        
        paint.setAntiAlias(true);
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow, TileRect viewportBox, double dx, double dy) {
        if (shadow)
            return;
        
        final ArrayList<GeoPoint> points = this.points;
        final int pointCount = points.size();
        if (pointCount < 2)
            return;

        final MapViewport proj = mapView.getProjection();
        final float scale = mapView.getMultiTouchScale();
        final int tileZoom = mapView.zoomLevel;
        
        // Calculate scale-adjusted zoom for logical stroke width
        float adjustedScale = 1f;
        float tempScale = scale;
        int adjustedZoom = tileZoom;
        
        // Doubles or halves the pinch scale into the range 0.75 to 1.333, moving the zoom one
        // level per step. For example, scale 3 becomes 1.5 and then 0.75, giving tileZoom plus 2.
        if (tempScale < 0.75f) {
            while (tempScale < 0.75f) {
                tempScale *= 2f;
                adjustedZoom--;
            }
        } else if (tempScale > 1.3333334f) {
            while (tempScale > 1.3333334f) {
                tempScale /= 2f;
                adjustedZoom++;
            }
        }
        adjustedScale = tempScale;

        // Thicker lines above the zoom threshold, compensated for pinch scaling
        float currentStrokeWidth = this.strokeWidth;
        final int zoomThreshold = this.zoomThreshold;
        final float baseStrokeWidth = this.strokeWidth;
        
        if (scale == 1f) {
            if (adjustedZoom > zoomThreshold) {
                currentStrokeWidth = baseStrokeWidth * 2f;
            }
        } else {
            if (adjustedZoom > zoomThreshold) {
                // Dividing by scale cancels the pinch zoom. For example, with base 4, zoom 16 and
                // scale 1.5, the adjusted zoom is 17 and the adjusted scale 0.75. The width is 8 /
                // 1.5 = 5.33, then multiplied by 0.75 to give 4, so the doubling fades in just
                // past the threshold.
                currentStrokeWidth = baseStrokeWidth * 2f / scale;
                if (adjustedZoom == zoomThreshold + 1 && adjustedScale < 1f) {
                    currentStrokeWidth *= adjustedScale;
                }
            } else {
                currentStrokeWidth = baseStrokeWidth / scale;
                // Mirror case: with zoom 16 and scale 1.2, the width is 4 / 1.2, then multiplied
                // by 1.2 to give 4, so the line stays unchanged until the threshold is crossed.
                if (adjustedZoom == zoomThreshold && adjustedScale > 1f) {
                    currentStrokeWidth *= adjustedScale;
                }
            }
        }
        
        // Touches the paint only when the width really changes.
        if (this.paint.getStrokeWidth() != currentStrokeWidth) {
            this.paint.setStrokeWidth(currentStrokeWidth);
        }
        
        double dLineWidth2 = currentStrokeWidth / 2.0;
        TileRect viewBox = this.viewBox;
        viewBox.set(viewportBox);
        
        // Widen the visible box by half a line width, undoing any pinch scaling first
        if (scale == 1.0f) {
            viewBox.left -= dLineWidth2;
            viewBox.top -= dLineWidth2;
            viewBox.right += dLineWidth2;
            viewBox.bottom += dLineWidth2;
        } else {
            float reverseScale = 1f / scale;
            PointF scalePoint = mapView.getMultiTouchScalePoint();
            
            matrix.reset();
            // Maps the screen corners back through the inverse of the pinch scale around its focal
            // point, so culling uses the unscaled box.
            matrix.postScale(reverseScale, reverseScale, scalePoint.x, scalePoint.y);
            
            float[] corners = pointBuffer;
            corners[0] = (float) viewBox.left;
            corners[1] = (float) viewBox.top;
            corners[2] = (float) viewBox.right;
            corners[3] = (float) viewBox.bottom;
            matrix.mapPoints(corners);
            
            viewBox.left = (double) corners[0] - dLineWidth2;
            viewBox.top = (double) corners[1] - dLineWidth2;
            viewBox.right = (double) corners[2] + dLineWidth2;
            viewBox.bottom = (double) corners[3] + dLineWidth2;
        }
        
        Location lastLocation = this.lastLocation;
        int i = this.lastDrawnIndex;
        ArrayList<GeoPoint> projectedPoints = this.projectedPoints;
        
        // Project the points added or changed since the last draw
        while (i < pointCount) {
            GeoPoint point = points.get(i);
            double lat = point.x;
            double lon = point.y;
            // Relies on projectedPoints being the same length as points.
            GeoPoint projected = projectedPoints.get(i);
            // Projections are made at the maximum zoom, so they stay valid when the zoom changes
            // and only new or changed points need work.
            TileMath.tileToPoint(lat, lon, proj.maxZoomLevel, projected);
            i++;
        }
        this.lastDrawnIndex = i;
        
        // Bring the visible box into projected point space
        int scaleLevel = proj.maxZoomLevel - proj.zoomLevel;
        int worldSize = proj.halfWorldSize;
        
        // Viewport pixels are offset by half the world size, then scaled by 2^(maxZoom − zoom)
        // into the same space as projectedPoints.
        double viewScale = Math.pow(2.0d, (double) scaleLevel);
        double viewLeft = (((double) worldSize) + viewBox.left) * viewScale;
        double viewRight = (((double) worldSize) + viewBox.right) * viewScale;
        double viewBottom = (((double) worldSize) + viewBox.bottom) * viewScale;
        double viewTop = (((double) worldSize) + viewBox.top) * viewScale;
        
        // min and max keep left ≤ right and top ≤ bottom whatever order the corners arrived in.
        viewBox.left = Math.min(viewLeft, viewRight);
        viewBox.top = Math.min(viewBottom, viewTop);
        viewBox.right = Math.max(viewLeft, viewRight);
        viewBox.bottom = Math.max(viewBottom, viewTop);
        
        GeoPoint startPoint;
        int startIndex;
        
        // Without a location, drawing runs from the first point.
        if (lastLocation == null) {
            startPoint = projectedPoints.get(0);
            startIndex = 1;
        } else {
            // Draw the polyline starting from the current location
            startPoint = this.locationPoint;
            if (this.locationChanged) {
                TileMath.tileToPoint(lastLocation.getLatitude(), lastLocation.getLongitude(), proj.maxZoomLevel, startPoint);
                this.locationChanged = false;
            }
            // With a location, the segment at startIndex − 1 is replaced by one from
            // points[startIndex] to the location, so the points before it are not drawn.
            startIndex = this.closestSegmentIndex;
        }
        
        GeoPoint tempPoint = this.tempPoint;
        // scaleToZoom fills tempPoint with coordinates at the current zoom. These are the values
        // written to lineBuffer once dx and dy are subtracted.
        proj.scaleToZoom(startPoint, tempPoint);
        double startX = startPoint.x;
        double startY = startPoint.y;
        double startScreenX = tempPoint.x;
        double startScreenY = tempPoint.y;
        
        GeoPoint lastPoint = projectedPoints.get(pointCount - 1);
        double lastX = lastPoint.x;
        double lastY = lastPoint.y;
        
        TileRect segmentBounds = this.segmentBounds;
        // Starts as a zero-size box at the last point. Each step grows it to cover one segment,
        // tests it against viewBox, and then resets it to the new point.
        segmentBounds.left = lastX;
        segmentBounds.top = lastY;
        segmentBounds.right = lastX;
        segmentBounds.bottom = lastY;
        
        proj.scaleToZoom(lastPoint, tempPoint);
        double prevScreenX = tempPoint.x;
        double prevScreenY = tempPoint.y;
        
        float[] lineBuffer = this.lineBuffer;
        // Four floats per segment, and there are pointCount − startIndex segments, capped at 1000.
        // For example, 100 points from index 1 need 396 floats.
        int lineCount = Math.min(1000, (pointCount - startIndex) << 2);
        
        if (lineBuffer.length < lineCount) {
            lineBuffer = new float[lineCount];
            this.lineBuffer = lineBuffer;
        }
        
        int bufferIndex = 0;
        int endIndex = startIndex - 1;
        int pointIndex = pointCount - 2;
        
        // Walk back from the last point to the start, skipping segments out of view or under a pixel long
        while (pointIndex >= endIndex) {
            double pointX;
            double pointY;
            double screenX;
            double screenY;
            // At endIndex the start point (first point or location) is used instead of a stored
            // point.
            if (pointIndex > endIndex) {
                GeoPoint point = projectedPoints.get(pointIndex);
                pointX = point.x;
                pointY = point.y;
                proj.scaleToZoom(point, tempPoint);
                screenX = tempPoint.x;
                screenY = tempPoint.y;
            } else {
                screenY = startScreenY;
                pointX = startX;
                pointY = startY;
                screenX = startScreenX;
            }
            
            if (pointX < segmentBounds.left) {
                segmentBounds.left = pointX;
            } else if (pointX > segmentBounds.right) {
                segmentBounds.right = pointX;
            }
            
            if (pointY < segmentBounds.top) {
                segmentBounds.top = pointY;
            } else if (pointY > segmentBounds.bottom) {
                segmentBounds.bottom = pointY;
            }
            
            // Check intersection with view bounds
            if (viewBox.left < segmentBounds.right
                && segmentBounds.left < viewBox.right
                && viewBox.top < segmentBounds.bottom
                && segmentBounds.top < viewBox.bottom) {
                    
                double deltaX = screenX - prevScreenX;
                double deltaY = screenY - prevScreenY;
                
                boolean shouldDraw = false;
                // The closing segment to the start point is drawn unless it has zero length. Other
                // segments must move more than one pixel along some axis.
                if (pointIndex == endIndex) {
                    shouldDraw = !(deltaX == 0d && deltaY == 0d);
                } else {
                    shouldDraw = deltaX > 1d || deltaX < -1d || deltaY > 1d || deltaY < -1d;
                }
                
                if (shouldDraw) {
                    int idx = bufferIndex + 1;
                    lineBuffer[bufferIndex] = (float) (prevScreenX - dx);
                    lineBuffer[idx] = (float) (prevScreenY - dy);
                    
                    int idx2 = bufferIndex + 3;
                    lineBuffer[idx + 1] = (float) (screenX - dx);
                    lineBuffer[idx2] = (float) (screenY - dy);
                    
                    bufferIndex += 4;
                    // Flushes every 1000 floats. This can only happen when lineCount reached the
                    // cap, so the buffer is large enough.
                    if (bufferIndex == 1000) {
                        canvas.drawLines(lineBuffer, 0, 1000, this.paint);
                        bufferIndex = 0;
                    }
                    // prevScreenY follows at the bottom of the loop through screenY.
                    prevScreenX = screenX;
                } else {
                    // Too short: keep the previous point as the segment start
                    screenY = prevScreenY;
                }
            } else {
                // An off-view segment is skipped, but the next segment still starts from this
                // point.
                prevScreenX = screenX;
            }
            
            // The next segment starts at this point
            segmentBounds.left = pointX;
            segmentBounds.top = pointY;
            segmentBounds.right = pointX;
            segmentBounds.bottom = pointY;
            
            pointIndex--;
            prevScreenY = screenY;
        }
        
        // Draws whatever is left after the last full batch.
        if (bufferIndex > 0) {
            canvas.drawLines(lineBuffer, 0, bufferIndex, this.paint);
        }
    }

    /**
     * Empties both lists and resets lastDrawnIndex. The closest segment is recomputed only if
     * points existed.
     */
    public final void clearPoints() {
        ArrayList<GeoPoint> points = this.points;
        boolean isNotEmpty = !points.isEmpty();
        points.clear();
        this.projectedPoints.clear();
        this.lastDrawnIndex = 0;
        if (isNotEmpty) {
            Location lastLocation = this.lastLocation;
            if (lastLocation == null) {
                this.closestSegmentIndex = 0;
            } else {
                this.updateClosestSegment(lastLocation, this.lastHeading);
            }
        }
    }

    /**
     * Returns true when the stored location or heading changed. A null location returns true only
     * if one was set before.
     */
    public final boolean setLocation(Location location, int heading) {
        if (location == null) {
            if (this.lastLocation != null) {
                this.lastLocation = null;
                this.locationChanged = true;
                this.closestSegmentIndex = 0;
                this.lastHeading = 0;
                return true;
            }
        } else {
            Location lastLocation = this.lastLocation;
            // Moves of 1e-05 degrees or less (about 1.1 m of latitude) are ignored unless the
            // heading changed.
            if (lastLocation == null
                    || Math.abs(lastLocation.getLatitude() - location.getLatitude()) > 1e-05
                    || Math.abs(lastLocation.getLongitude() - location.getLongitude()) > 1e-05
                    || heading != this.lastHeading) {
                this.lastLocation = location;
                this.locationChanged = true;
                // Runs before lastHeading is updated, so it receives the new heading directly.
                this.updateClosestSegment(location, heading);
                this.lastHeading = heading;
                return true;
            }
        }

        return false;
    }

    /**
     * Picks closestSegmentIndex from the point nearest the location, searching indices 0 through a
     * limit taken from heading. With fewer than two points the result is 0.
     */
    public final void updateClosestSegment(Location lastLocation, int heading) {
        ArrayList<GeoPoint> points = this.points;
        int count = points.size();
        if (count <= 1) {
            this.closestSegmentIndex = 0;
        } else {
            ArrayList<LatLngPoint> pointCache = this.pointCache;
            int cacheSize = pointCache.size();
            double lastLat = lastLocation.getLatitude();
            double lastlon = lastLocation.getLongitude();

            // Keep the cache at most twice the number of points
            int cacheLimit = count << 1;
            if (cacheSize > cacheLimit) {
                for (int i = cacheSize - 1; i >= cacheLimit; i--)
                    pointCache.remove(i);
                cacheSize = cacheLimit;
            }
            int targetIndex = heading;
            // A heading that is 0 or less, or beyond the last index, means the whole list is
            // searched. For example, heading 5 with 10 points scans indices 0 to 5, while heading
            // 0 scans 0 to 9.
            if (targetIndex <= 0 || targetIndex >= count) {
                targetIndex = count - 1;
            }
            int closestIndex = 0;
            double closestDist = Double.MAX_VALUE;
            for (int i = 0; i <= targetIndex; i++) {
                GeoPoint tgtPoint = points.get(i);
                double pointLat = tgtPoint.x;
                double pointLon = tgtPoint.y;

                // Spherical law of cosines distance (Radius = 6371000m)
                double lat1 = Math.toRadians(lastLat);
                double lat2 = Math.toRadians(pointLat);
                double lonDiff = Math.toRadians(pointLon - lastlon);
                double dist = 6371000.0 * Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lonDiff));

                // At 1000 m or less (or when the cosine value is NaN) the haversine distance is
                // computed and used instead.
                if (!(dist > 1000.0)) {
                    // Haversine distance, more precise for short distances
                    double latDiff = lat2 - lat1;
                    double lonDiff2 = Math.toRadians(pointLon) - Math.toRadians(lastlon);
                    double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
                            + Math.cos(Math.toRadians(lastLat)) * Math.cos(Math.toRadians(pointLat))
                                    * Math.sin(lonDiff2 / 2) * Math.sin(lonDiff2 / 2);
                    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                    double cDist = 6371000.0 * c;
                    dist = cDist;
                }

                // Reuses existing cache objects before allocating new ones.
                if (i < cacheSize) {
                    LatLngPoint ghPoint = pointCache.get(i);
                    ghPoint.latitude = pointLat;
                    ghPoint.longitude = pointLon;
                } else {
                    LatLngPoint ghPoint = new LatLngPoint();
                    ghPoint.latitude = pointLat;
                    ghPoint.longitude = pointLon;
                    pointCache.add(ghPoint);
                }
                // Using <= lets a later point win a tie.
                if (dist <= closestDist) {
                    closestDist = dist;
                    closestIndex = i;
                }
            }


            // The last searched point has no following point inside the cache, so it is used as
            // is.
            if (closestIndex >= targetIndex) {
                this.closestSegmentIndex = closestIndex;
            } else {
                LatLngPoint currentPos = pointCache.get(closestIndex);
                double currentPosLat = currentPos.latitude;
                double currentPosLong = currentPos.longitude;

                // Safe because closestIndex < targetIndex, and the cache holds indices up to
                // targetIndex.
                LatLngPoint nextPos = pointCache.get(closestIndex + 1);
                double nextPosLat = nextPos.latitude;
                double nextPosLong = nextPos.longitude;

                // Compare the direction to the next point with the direction to the current location
                double bearingTgt = AppUtilsKt.bearingRadians(currentPosLat, currentPosLong, nextPosLat, nextPosLong);
                double bearingMe = AppUtilsKt.bearingRadians(currentPosLat, currentPosLong, lastLat, lastlon);

                // Folds the difference into 0 to π. For example, bearings of 170° and −170° differ
                // by 340°, which becomes 20°.
                double diffAngle = Math.abs(bearingTgt - bearingMe);
                if (diffAngle > Math.PI) {
                    diffAngle = 2 * Math.PI - diffAngle;
                }

                // Within 60 degrees: the closest point has already been passed
                this.closestSegmentIndex = (diffAngle < Math.PI / 3) ? closestIndex + 1 : closestIndex;

            }
        }
    }

    /**
     * Updates points in place, then appends or trims to the new length, and lowers lastDrawnIndex
     * so draw reprojects only what changed.
     */
    public final void setPoints(GeoPoint2[] newPoints) {
        ArrayList<GeoPoint> points = this.points;
        int existingCount = points.size();
        int updateCount = Math.min(existingCount, newPoints.length);
        int firstChanged = 0;

        for (int i = 0; i < updateCount; i++) {
            GeoPoint p = points.get(i);
            GeoPoint2 newPoint = newPoints[i];
            double newLat = newPoint.latitude();
            double newLon = newPoint.longitude();

            if (Double.compare(p.x, newLat) != 0) {
                p.x = newLat;
                // Only the first changed index matters, because every later index is larger.
                if (firstChanged == 0) {
                    this.lastDrawnIndex = Math.min(this.lastDrawnIndex, i);
                    firstChanged = 1;
                }
            }

            if (Double.compare(p.y, newLon) != 0) {
                p.y = newLon;
                if (firstChanged == 0) {
                    this.lastDrawnIndex = Math.min(this.lastDrawnIndex, i);
                    firstChanged = 1;
                }
            }
        }

        if (newPoints.length > updateCount) {
            // Add new points
            int limit = newPoints.length;
            for (int i = updateCount; i < limit; i++) {
                GeoPoint2 newPoint = newPoints[i];
                points.add(new GeoPoint(newPoint.latitude(), newPoint.longitude()));
                // Appended points get blank projections. lastDrawnIndex is already at or below the
                // old count, so draw projects them.
                this.projectedPoints.add(new GeoPoint());
            }
        } else if (existingCount > updateCount) {
            // Remove extra points
            for (int i = existingCount - 1; i >= updateCount; i--) {
                points.remove(i);
                this.projectedPoints.remove(i);
            }
            // Clamps lastDrawnIndex to the new size. If it stayed larger, draw's projection loop
            // would skip and keep that stale value, and points appended later would never be
            // projected.
            if (firstChanged == 0 && this.lastDrawnIndex > updateCount) {
                this.lastDrawnIndex = updateCount;
            }
        }

        // Recalculate closest segment
        Location lastLoc = this.lastLocation;
        if (lastLoc == null) {
            this.closestSegmentIndex = 0;
        } else {
            // Runs after points change because the nearest point depends on the new list.
            this.updateClosestSegment(lastLoc, this.lastHeading);
        }
    }
}
