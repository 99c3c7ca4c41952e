/*
 * Route track from JSON ("ep" plus a speed) that is split into drawable pieces wherever it crosses
 * the antimeridian. lazySegments yields the route's GeoPoint2 list once. buildSegments walks that
 * list and files the points into pieces in segmentsByIndex, keyed by the net number of crossings.
 * It then re-encodes each piece into encodedSegments and records the bounding box. Call
 * buildSegments before reading those transient fields; the copy constructor instead decodes pieces
 * that are already encoded.
 */
package app.model;

import app.AppUtils;
import app.codec.PolylineCodec;
import app.ui.ValueProvider;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.Unit;
import geo.GeoPoint2;
import kotlin.LazyKt;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class TrackSegment {
    /**
     * Computed once per instance by a ValueProvider over this segment, with no locking, so first
     * access must not happen from several threads at once.
     */
    public final Lazy lazySegments;
    public transient double maxLat;
    public transient double maxLon;
    public transient double minLat;
    public transient double minLon;
    @SerializedName("ep")
    public String ep;
    public transient String[] encodedSegments;
    /**
     * Maps each piece key to its GeoPoint2 list; in buildSegments the keys start at 0 and move by
     * +1 or -1 at each crossing.
     */
    public transient SparseArray segmentsByIndex;
    @SerializedName("speed")
    public int speed;

    public TrackSegment() {
        super();
        this.lazySegments = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueProvider(this, 14));
    }

    /**
     * Copies another TrackSegment. Decoded pieces are keyed 0..n-1 by array position, not by crossing
     * count. An empty segments array leaves segmentsByIndex null.
     */
    public TrackSegment(TrackSegment trackChunk) {
        this();
        this.ep = trackChunk.ep;
        this.speed = trackChunk.speed;
        String[] encodedArray = trackChunk.encodedSegments;
        if(encodedArray != null) {
            // The source's array is shared with this copy, not copied.
            this.encodedSegments = encodedArray;
            int count = encodedArray.length;
            if(count > 0) {
                SparseArray segmentsMap = new SparseArray();
                for(int index = 0; index < count; ++index) {
                    segmentsMap.put(index, ArraysKt.toList(PolylineCodec.decode(encodedArray[index])));
                }

                this.segmentsByIndex = segmentsMap;
            }
        }

        this.maxLat = trackChunk.maxLat;
        this.maxLon = trackChunk.maxLon;
        this.minLat = trackChunk.minLat;
        this.minLon = trackChunk.minLon;
    }

    /**
     * Does nothing for an empty route, leaving the piece and bounds fields as they were.
     */
    public final void buildSegments() {
        List routePoints = (List)this.lazySegments.getValue();
        int pointCount = routePoints.size();
        if(pointCount > 0) {
            GeoPoint2 point = (GeoPoint2)routePoints.get(0);
            double maxLatitude = point.getLatitude();
            double maxLongitude = point.getLongitude();
            SparseArray segmentsMap = new SparseArray();
            this.segmentsByIndex = segmentsMap;
            List currentSegmentPoints = new ArrayList();
            currentSegmentPoints.add(point);
            // The first point opens piece 0; the bounds start at that point and widen with each
            // later one.
            segmentsMap.put(0, currentSegmentPoints);
            int segmentIndex = 0;
            double minLongitude = maxLongitude;
            double previousLon = minLongitude;
            double minLatitude = maxLatitude;
            double previousLat = minLatitude;
            for(int pointIndex = 1; pointIndex < pointCount; pointIndex++) {
                GeoPoint2 next = (GeoPoint2)routePoints.get(pointIndex);
                double lat = next.getLatitude();
                double lon = next.getLongitude();
                if(lat > maxLatitude) {
                    maxLatitude = lat;
                }

                if(lon > maxLongitude) {
                    maxLongitude = lon;
                }

                if(lat < minLatitude) {
                    minLatitude = lat;
                }

                if(lon < minLongitude) {
                    minLongitude = lon;
                }

                // the track crosses the antimeridian: close the current segment at +/-180 and continue in the neighbouring one
                if(Math.abs(previousLon - lon) > 180.0) {
                    // A jump of more than 180 degrees counts as a crossing. Going from 179 to -179
                    // gives direction 1 and moves to the piece one key up.
                    int direction = previousLon > lon ? 1 : -1;
                    // The step is measured the short way round: from 179 to -179 it is |360 - 179
                    // - 179| = 2 degrees, so a latitude change from 10 to 12 gives a slope of 1
                    // per degree.
                    double slope = (lat - previousLat) / Math.abs(direction * 360 + lon - previousLon);
                    // Latitude where the line meets the edge, which is 1 degree away in that
                    // example: 10 + 1 * 1 = 11.
                    double crossingLat = Math.abs(direction * 180 - previousLon) * slope + previousLat;
                    double directionValue = direction;
                    // Closes the current piece exactly on the edge it leaves, longitude 180 in
                    // that example.
                    currentSegmentPoints.add(new GeoPoint2(crossingLat, directionValue * 180.0));
                    segmentIndex += direction;
                    List segmentPoints = (List)segmentsMap.get(segmentIndex);
                    Unit found;
                    if(segmentPoints != null) {
                        GeoPoint2 last = (GeoPoint2)segmentPoints.get(segmentPoints.size() - 1);
                        double lastLon = last.getLongitude();
                        // When the track re-enters a piece that last ended on an edge, it first
                        // adds a point one degree past the edge it is entering through. That point
                        // sits at -181 when entering at -180, at the mean of the old exit latitude
                        // and the new crossing latitude.
                        if(lastLon == 180.0 || lastLon == -180.0) {
                            segmentPoints.add(new GeoPoint2((last.getLatitude() + crossingLat) / 2, directionValue * -181.0));
                        }

                        found = Unit.INSTANCE;
                        currentSegmentPoints = segmentPoints;
                    }
                    else {
                        found = null;
                    }

                    // No piece has this key yet, so a new one is started.
                    if(found == null) {
                        ArrayList newSegment = new ArrayList();
                        segmentsMap.put(segmentIndex, newSegment);
                        currentSegmentPoints = newSegment;
                    }

                    // The new or reused piece resumes on the opposite edge, -180 in that example,
                    // before the actual point is added.
                    currentSegmentPoints.add(new GeoPoint2(crossingLat, directionValue * -180.0));
                }

                currentSegmentPoints.add(next);
                previousLat = lat;
                previousLon = lon;
            }

            int segmentCount = segmentsMap.size();
            String[] encodedSegments = new String[segmentCount];
            for(int index = 0; index < segmentCount; ++index) {
                int key = segmentsMap.keyAt(index);
                List segmentPoints = (List)segmentsMap.get(key);
                // Every piece except key 0 gets its first point repeated at its end.
                if(key != 0) {
                    segmentPoints.add(segmentPoints.get(0));
                }

                String encodedSegment = "";
                try {
                    int size = segmentPoints.size();
                    if(size > 0) {
                        StringBuilder routeUrlBuilder = new StringBuilder();
                        GeoPoint2 first = (GeoPoint2)CollectionsKt.first(segmentPoints);
                        // The first point is written whole and later points as deltas from the
                        // previous point, latitude before longitude. Each encode call returns a
                        // state that is passed to the next call for the same coordinate.
                        int prevLon = first.lonE5();
                        int prevLat = first.latE5();
                        int latState = PolylineCodec.encode(routeUrlBuilder, prevLat, 0);
                        int lonState = PolylineCodec.encode(routeUrlBuilder, prevLon, 0);
                        for(int pointIndex = 1; pointIndex < size; pointIndex++) {
                            GeoPoint2 point1 = (GeoPoint2)segmentPoints.get(pointIndex);
                            int lonE5 = point1.lonE5();
                            int latE5 = point1.latE5();
                            latState = PolylineCodec.encode(routeUrlBuilder, latE5 - prevLat, latState);
                            lonState = PolylineCodec.encode(routeUrlBuilder, lonE5 - prevLon, lonState);
                            prevLon = lonE5;
                            prevLat = latE5;
                        }

                        encodedSegment = routeUrlBuilder.toString();
                    }
                }
                catch(Throwable e) {
                    // A piece that fails to encode is stored as an empty string, and the remaining
                    // pieces are still encoded.
                    AppUtils.recordException(e);
                    encodedSegment = "";
                }

                encodedSegments[index] = encodedSegment;
            }

            this.encodedSegments = encodedSegments;
            // When the longitudes seen span more than 180 degrees (179 and -179 give 358), the box
            // is widened to the full -180..180.
            if(Math.abs(maxLongitude - minLongitude) > 180.0) {
                minLongitude = -180.0;
                maxLongitude = 180.0;
            }

            this.maxLat = maxLatitude;
            this.maxLon = maxLongitude;
            this.minLat = minLatitude;
            this.minLon = minLongitude;
        }
    }
}
