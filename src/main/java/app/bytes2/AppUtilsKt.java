/*
 * Collects unrelated static helpers: hex-digit parsing, three coroutine wrappers, a great-circle
 * bearing, time-windowed error deduplication and a binary search over an okio segmented byte
 * string. The three wrappers build a block from their arguments, run it on the main dispatcher
 * inside the caller's coroutine, and complete with Unit. The helpers share no state. The error
 * check keeps its history in the map the caller passes in, so repeated calls must reuse the same
 * map.
 */
package app.bytes2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.ArrayMap;

import app.download.RecordImageFailedReport;
import app.download.IconUpdater;
import app.download.RecordInfo;
import app.download.ImageFailedReport;

import app.model.ErrorWrapper;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.SegmentedByteString;

import service.DriverService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppUtilsKt {
    /**
     * Lowercase hex digits, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGIT_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Accepts digits and either letter case. Any other character throws IllegalArgumentException
     * instead of returning a sentinel.
     */
    public static final int hexDigitToInt(char c) {
        // ':' is the character after '9', so this range covers exactly '0' to '9'.
        if ('0' <= c && c < ':') {
            return c - '0';
        }
        if ('a' <= c && c < 'g') {
            // 'W' is 87, which is 'a' minus 10; for example 'c' (99) gives 12.
            return c - 'W';
        }
        if ('A' <= c && c < 'G') {
            // '7' is 55, which is 'A' minus 10; for example 'F' (70) gives 15.
            return c - '7';
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    /**
     * Switches to the main dispatcher to run a RecordImageFailedReport built from the arguments.
     * Whatever the block returns is discarded.
     */
    public static final Object fetchData(int value, Continuation continuation, DriverService service, RecordInfo recordInfo, boolean flag) {
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new RecordImageFailedReport(value, null, service, recordInfo, flag), continuation);
        // The suspension marker is passed through; any other result is replaced by Unit.INSTANCE.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final Object submitRecord(DriverService driverService, String firstText, String secondText, String thirdText, int value, Continuation continuation) {
        // Same pattern as fetchData, but with an ImageFailedReport block.
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new ImageFailedReport(driverService, firstText, secondText, thirdText, value, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public static final Object uploadBitmap(DriverService driverService, String firstText, String secondText, String thirdText, Bitmap bitmap, Continuation continuation) {
        // The bitmap is wrapped with the service's resources before switching threads, so the
        // block receives a drawable rather than a raw bitmap.
        BitmapDrawable drawable = new BitmapDrawable(driverService.getResources(), bitmap);
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new IconUpdater(driverService, firstText, secondText, thirdText, drawable, null), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Initial great-circle bearing from the first point to the second, in radians in the range -π
     * to π. Zero points north and positive values turn east. For example, from (0, 0) to (0, 1)
     * the atan2 arguments are (sin 1°, 0), giving π/2, which is due east.
     */
    public static double bearingRadians(double lat1, double lon1, double lat2, double lon2) {
        double lat1Rad = Math.toRadians(lat1);
        double lon1Rad = Math.toRadians(lon1);
        double lat2Rad = Math.toRadians(lat2);
        double deltaLon = Math.toRadians(lon2) - lon1Rad;
        return Math.atan2(Math.cos(lat2Rad) * Math.sin(deltaLon), (Math.sin(lat2Rad) * Math.cos(lat1Rad)) - ((Math.cos(lat2Rad) * Math.sin(lat1Rad)) * Math.cos(deltaLon)));
    }

    // Returns true for an error not seen before or whose one-hour window has passed
    public static final boolean shouldSuppressError(Throwable error, ArrayMap map) {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes cannot reopen or extend a window. 3600000 ms is one hour.
        long now = SystemClock.elapsedRealtime();
        Class<?> cls = error.getClass();
        // History is bucketed by exact runtime class, so a subclass gets its own list.
        List errors = (List) map.get(cls);
        if (errors == null) {
            errors = new ArrayList();
            errors.add(new ErrorWrapper(error, now + 3600000));
            map.put(cls, errors);
            return true;
        }
        String message = error.getMessage();
        // A null message and an empty message are treated as the same.
        boolean messageEmpty = message != null ? message.length() == 0 : true;
        StackTraceElement[] stackTrace = error.getStackTrace();
        int length = stackTrace.length;
        // Scans newest first. At most one entry matches, because a matching error never adds a new
        // entry.
        for (int i = errors.size() - 1; -1 < i; i--) {
            ErrorWrapper entry = (ErrorWrapper) errors.get(i);
            Throwable previous = entry.error;
            if (Intrinsics.areEqual(previous.getClass(), cls)) {
                String previousMessage = previous.getMessage();
                if (messageEmpty ? previousMessage == null || previousMessage.length() == 0 : Intrinsics.areEqual(message, previousMessage)) {
                    StackTraceElement[] previousTrace = previous.getStackTrace();
                    // Stack traces are compared element by element. An empty current trace matches
                    // only a null or empty previous trace.
                    if (length > 0 ? Arrays.equals(stackTrace, previousTrace) : previousTrace == null || previousTrace.length == 0) {
                        // A match still inside its window returns false without extending the
                        // window, so the error is reported again one hour after the first report.
                        if (now >= entry.timestamp) {
                            entry.timestamp = now + 3600000;
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        // Same class but a different message or trace: the error is recorded as new with its own
        // hour.
        errors.add(new ErrorWrapper(error, now + 3600000));
        return true;
    }

    // Binary search over the segment directory for the segment holding the given position
    public static final int findSegmentIndex(SegmentedByteString byteString, int pos) {
        // The directory holds cumulative end offsets of the segments. Searching for pos + 1 finds
        // the first segment whose end is past pos.
        int target = pos + 1;
        int[] directory = byteString.getDirectory$okio();
        // Only the first entries of the directory, one per segment, are searched.
        int high = byteString.getSegments$okio().length - 1;
        int low = 0;
        while (true) {
            if (low > high) {
                int insertionPoint = (-low) - 1;
                // low is at least 0, so insertionPoint is always negative and ~ turns it back into
                // low. For example, with segment sizes 3 and 4 the directory starts [3, 7]. pos 2
                // hits 3 exactly and returns 0. pos 3 searches for 4, ends with low 1, and returns
                // 1.
                return insertionPoint < 0 ? ~insertionPoint : insertionPoint;
            }
            int mid = (low + high) >>> 1;
            int value = directory[mid];
            if (value < target) {
                low = mid + 1;
            } else {
                if (value <= target) {
                    return mid;
                }
                high = mid - 1;
            }
        }
    }
}
