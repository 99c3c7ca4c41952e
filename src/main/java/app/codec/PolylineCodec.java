package app.codec;

import geo.GeoPoint2;

import java.util.ArrayList;

/**
 * The encoded polyline format of the server's point lists: per point latitude then longitude in
 * 1e-5 degrees, the first absolute and the rest as deltas, each a zig-zag number written in 5-bit
 * groups plus 63 (0x20 marks a following group).
 */
public final class PolylineCodec {
    private PolylineCodec() {
    }

    /**
     * Decodes an encoded polyline (1e-5 degrees, latitude before longitude, each a zig-zag varint
     * of 5-bit groups plus 63, deltas after the first point). A malformed tail is dropped.
     */
    public static GeoPoint2[] decode(String encoded) {
        ArrayList<GeoPoint2> points = new ArrayList<>();
        int index = 0;
        int length = encoded.length();
        int lat = 0;
        int lon = 0;
        while (index < length) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    if (index >= length) {
                        return points.toArray(new GeoPoint2[0]);
                    }
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lon += value[1];
            points.add(new GeoPoint2(lat * 10, lon * 10));
        }
        return points.toArray(new GeoPoint2[0]);
    }

    /** Appends one number (a coordinate or a delta) to the builder; returns the number. */
    public static int encode(StringBuilder out, int value, int state) {
        int v = value < 0 ? ~(value << 1) : (value << 1);
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>>= 5;
        }
        out.append((char) (v + 63));
        return value;
    }
}
