/*
 * City record that also carries an encoded polyline in "bbox_ep" and turns it into
 * longitude/latitude pairs on demand. decodePolyline caches a successful decode in decodedCache.
 * On an empty or failed decode it clears boundingBox, so later calls return null without decoding
 * again. Gson leaves the transient fields out.
 */
package app.model;

import app.AppUtils;
import app.sound.DeviceConstants;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RouteGeometry extends City {
    @SerializedName("bbox_ep")
    public String boundingBox;
    /**
     * Decoded points as {longitude, latitude}; null until the first successful decodePolyline
     * call.
     */
    public transient double[][] decodedCache;
    /** The city name normalised for address search and its words; AutocompleteHandler fills it on first use. */
    public transient kotlin.Pair split;

    public RouteGeometry() {
        super();
    }

    public RouteGeometry(int id, String name, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RouteGeometry(int id, String name, String comment, double latitude, double longitude) {
        this.comment = comment;
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RouteGeometry(int id, String name, String comment, double latitude, double longitude, String boundingBox) {
        this(id, name, comment, latitude, longitude);
        this.boundingBox = boundingBox;
    }

    public RouteGeometry(int id, String name, double latitude, double longitude, String boundingBox) {
        this(id, name, latitude, longitude);
        this.boundingBox = boundingBox;
    }

    /**
     * Returns null when the encoded string is null or empty; later calls return the cached array.
     */
    public final double[][] decodePolyline() {
        double[][] tmp = this.decodedCache;
        if(tmp == null) {
            String encoded = this.boundingBox;
            if(encoded != null && encoded.length() != 0) {
                decoding: {
                    try {
                        ArrayList<double[]> points = new ArrayList<>();
                        int length = encoded.length();
                        int index = 0;
                        int lat = 0;
                        int lon = 0;
                        // encoded polyline: zig-zag deltas in 5-bit chunks, scaled by 1e5; points are stored as {lon, lat}
                        while(index < length) {
                            int result = 0;
                            int shift = 0;
                            int chunk;
                            do {
                                // Each character minus 63 is a chunk. Its low five bits add to the
                                // value, and a chunk of 32 or more means another chunk follows.
                                // For example, chunks 33 then 2 give 1 + (2 << 5) = 65.
                                chunk = encoded.charAt(index++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while(chunk >= 32);
                            // Odd values are negative: 65 gives ~32 = -33, while 64 gives +32. The
                            // result is a delta added to the running latitude.
                            lat += (result & 1) == 0 ? result >> 1 : ~(result >> 1);

                            result = 0;
                            shift = 0;
                            do {
                                chunk = encoded.charAt(index++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while(chunk >= 32);
                            lon += (result & 1) == 0 ? result >> 1 : ~(result >> 1);

                            // The running totals are in units of 1e-5 degrees, so 3850000 becomes
                            // 38.5.
                            points.add(new double[]{lon * 1e-05, lat * 1e-05});
                        }

                        if(points.size() > 0) {
                            tmp = points.toArray(new double[0][]);
                            break decoding;
                        }
                    }
                    catch(Throwable e) {
                        // A string that ends mid-value makes charAt run past the end; the error is
                        // recorded, and the fallback array below is used instead.
                        AppUtils.recordException(e);
                    }

                    tmp = DeviceConstants.EMPTY_DOUBLE_2D;
                }

                // An empty result clears boundingBox, so the next call sees no string and returns
                // null at once instead of decoding again.
                if(tmp.length == 0) {
                    tmp = null;
                    this.boundingBox = null;
                }
                else {
                    this.decodedCache = tmp;
                }
            }
        }

        return tmp;
    }
}
