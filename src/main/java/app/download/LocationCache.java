/*
 * Static location state plus small helpers that scan order and record lists, read battery level,
 * pad labels and send messages. resolveLocation reads and updates the shared lastLocation and
 * coarseLocation fields, so its results depend on earlier calls. The scanning helpers take the
 * list or array together with its count and read nothing else.
 */
package app.download;

import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;

import app.App;
import app.AppUtils;
import geo.GeoPoint2;
import app.model.Order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public abstract class LocationCache {
    /**
     * The fix that resolveLocation returns and replaces. It is set to null when the fix is stale
     * and both coordinates passed in are zero.
     */
    public static Location lastLocation = null;
    public static long lastFixTime = 0;
    public static long lastFixElapsed = 0;
    public static volatile String lastProvider = null;
    public static int lastMode = 0;
    /** Failed location requests in a row; a successful login resets it. */
    public static int retryCount = 0;

    public static WeakReference cachedRef = null;

    public static long minTime = Long.MAX_VALUE;
    /**
     * Battery charge as a percentage, or -1 when the value is unknown or could not be computed.
     */
    public static int batteryLevel = -1;
    /**
     * A single Location with provider "coarse", reused by resolveLocation each time it fills in
     * coordinates supplied by the caller.
     */
    public static Location coarseLocation;
    /**
     * Matches if any of the listed words appears anywhere in the text, ignoring case.
     */
    public static final java.util.regex.Pattern SPOOF_PATTERN = java.util.regex.Pattern.compile("gps|location|fake|root|spoof|super|camera", Pattern.CASE_INSENSITIVE);

    /**
     * Returns true if any of the first count entries has bit 0 of flags clear. count must not
     * exceed items.length.
     */
    public static final boolean hasUnrestrictedEntry(Order[] items, int count) {
        for (int i = 0; i < count; i++) {
            if ((items[i].flags & 1L) == 0) return true;
        }
        return false;
    }

    // True if a leading run of entries with all required flags set and a level of 0 or 1 contains a named entry.
    public static final boolean hasNamedEntry(Order[] items, int count) {
        for (int i = 0; i < count; i++) {
            Order item = items[i];
            // An entry that lacks any bit of the mask ends the run.
            if ((item.flags & 0xc000001L) != 0xc000001L) break;
            int level = item.stale;
            // A stale value outside the range 0 to 1 also ends the run, even if a named entry
            // comes later.
            if (level > 1 || level < 0) break;
            String name = item.name;
            if (name != null && name.length() != 0) return true;
        }
        return false;
    }

    public static final void updateBatteryLevel(Intent batteryStatus) {
        if (batteryStatus != null) {
            int q = batteryStatus.getIntExtra("level", -1);
            int scale = batteryStatus.getIntExtra("scale", -1);
            // Example: level 45 and scale 50 give 45*100/50 = 90. Integer division truncates the
            // result, and a negative level or a scale of zero or less gives -1.
            batteryLevel = q >= 0 && scale > 0 ? (q * 100 / scale) : -1;
        } else {
            batteryLevel = -1;
        }
    }

    /**
     * Scans from the end, so it returns the last index whose city matches under
     * Intrinsics.areEqual, or -1 if none does.
     */
    public static final int indexOfSource(String source, ArrayList<RecordInfo> items) {
        for(int i=items.size()-1; i >= 0; i--) {
            if (Intrinsics.areEqual(source, items.get(i).city)) {
                return i;
            }
        }
        return -1;
    }

    /** The last index of the queued download (RecordInfo) with this url, or -1. */
    public static final int indexOf(String url, java.util.List items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Intrinsics.areEqual(url, ((RecordInfo) items.get(i)).url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns Double.MAX_VALUE when points is empty. Otherwise it returns the smallest result of
     * AppUtils.distanceBetween, in that method's units.
     */
    public static final double nearestDistance(GeoPoint2 geoPoint, GeoPoint2[] points) {
        double latitude = geoPoint.getLatitude();
        double longitude = geoPoint.getLongitude();
        double minDistance = Double.MAX_VALUE;

        for (GeoPoint2 geoPoint2 : points) {
            double distance = AppUtils.distanceBetween(latitude, longitude, geoPoint2.getLatitude(), geoPoint2.getLongitude());
            if (distance < minDistance) {
                minDistance = distance;
            }
        }

        return minDistance;
    }

    /**
     * Reused by every padLabel call and cleared each time, so its contents last only until the
     * next call.
     */
    public static final StringBuilder PAD_BUILDER = new StringBuilder();

    // Pads the label on both sides with non-breaking spaces when it is shorter than six characters.
    public static final String padLabel(String label) {
        int i = 6-label.length();
        if(i>0) {
            StringBuilder builder = PAD_BUILDER;
            builder.setLength(0);
            // Example: "ab" gives i=4 and k=2, so two spaces go on each side for a width of 6.
            // "abc" gives i=3 and k=1|1=1, for a width of 5.
            int k = (i>>>1)|(i&1);
            for (int j = 0; j < k; j++) builder.append((char)0xA0);
            builder.append(label);
            for (int j = 0; j < k; j++) builder.append((char)0xA0);
            label = builder.toString();
        }
        return label;
    }

    /**
     * Walks the list from the end and returns true at the first entry with flag bit 0x20 set.
     */
    public static final boolean hasFlaggedEntry(ArrayList<Order> items) {
        for(int i=items.size()-1;i>=0;) {
            if((items.get(i).flags & 0x20L)!=0) {
                return true;
            }
            i--;
        }
        return false;
    }

    /**
     * The date and time arguments are written into the latitude and longitude of the coarse
     * location. When they are both zero and no fix is available, the method returns null.
     */
    public static final Location resolveLocation(double date, double time) {
        Location bestMatch, result = lastLocation;
        long maxAge;
        long elapsed = SystemClock.elapsedRealtime();
        if (result == null) {
            bestMatch = AppUtils.getCachedGpsLocation(elapsed);
            // A network fix replaces the GPS fix when there is no GPS fix or when
            // App.recentlyResumed is set.
            if(bestMatch==null || App.recentlyResumed) {
                bestMatch = AppUtils.getCachedNetworkLocation(elapsed);
            }

            if(bestMatch!=null) {
                result = lastLocation = bestMatch;
            } else {
                // With no cached fix, the shared coarse location is filled only if at least one
                // coordinate is non-zero. Otherwise result stays null.
                if (date != 0 || time != 0) {
                    result = coarseLocation;
                    if (result == null)
                        result = coarseLocation = new Location("coarse");
                    result.setLatitude(date);
                    result.setLongitude(time);
                    // The timestamp comes from applyTimeOffset when that is non-zero, and from the
                    // wall clock otherwise.
                    maxAge = AppUtils.applyTimeOffset(elapsed);
                    if(maxAge!=0) result.setTime(maxAge);
                    else result.setTime(System.currentTimeMillis());
                }
            }
        } else {
            bestMatch = AppUtils.getCachedGpsLocation(elapsed);
            if(bestMatch==null) bestMatch = AppUtils.getCachedNetworkLocation(elapsed);
            // The cached fix is kept while isLocationFresh accepts it. It is replaced by a new GPS
            // or network fix only when one exists and the app was not recently resumed.
            if(App.recentlyResumed || bestMatch==null) {
                // assumed to be not null
                if(!AppUtils.isLocationFresh(result, maxAge = AppUtils.applyTimeOffset(elapsed), Intrinsics.areEqual("gps", result.getProvider()))) {
                    if(date == 0 && time == 0) {
                        result = lastLocation = null;
                    } else {

                        // A cached fix whose provider is already "coarse" is updated in place. Any
                        // other fix is left alone, and coarseLocation is filled instead without
                        // becoming lastLocation.
                        if (!Intrinsics.areEqual("coarse", result.getProvider())) {
                            result = coarseLocation;
                            if (result == null)
                                result = coarseLocation = new Location("coarse");
                        }
                        result.setLatitude(date);
                        result.setLongitude(time);
                        if(maxAge!=0) result.setTime(maxAge);
                        else result.setTime(System.currentTimeMillis());
                    }
                }
            } else {
                result = lastLocation = bestMatch;
            }
        }
        return result;
    }

    /**
     * Any Throwable from send, including a dead remote messenger, is reported as false instead of
     * being thrown.
     */
    public static final boolean trySend(Messenger messenger, Message message) {
        try {
            messenger.send(message);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
