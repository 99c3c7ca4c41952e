package app;

import android.location.Location;

import app.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import service.DriverService;

/**
 * The app state the status loop (app.ui.DispatchTask) reads, taken from where it is kept: the
 * current order (AppUtils.currentOrderInfo), the service's push token, the cached fixes (AppUtils)
 * and the messages the driver last saw.
 */
public final class AppState {
    private AppState() {
    }

    /** The current order's id as value; null without an order. */
    public static final class OrderRef {
        public Object getValue() {
            OrderInfo info = AppUtils.currentOrderInfo;
            return info != null ? info.orderId : null;
        }
    }

    private static final OrderRef CURRENT_ORDER = new OrderRef();

    /** The last messages (model.MessageRef) shown to the driver; sent as "last=" with the status. */
    public static final ArrayList<model.MessageRef> recentMessages = new ArrayList<>();

    public static OrderRef currentOrder() {
        return CURRENT_ORDER;
    }

    public static void logError(Throwable t) {
        AppUtils.logError(t);
    }

    /** The service's push token; "" when it has none. */
    public static String pushToken(DriverService service) {
        String token = service.pushToken;
        return token != null ? token : "";
    }

    /** The fix the order is judged by (fused, else GPS), or null when there is no recent one. */
    public static Location freshLocation(long elapsed) {
        return AppUtils.getLocation(elapsed);
    }

    public static Location currentLocation(long elapsed) {
        return AppUtils.getLocation(elapsed);
    }

    public static Location gpsLocation(long elapsed) {
        return AppUtils.getCachedGpsLocation(elapsed);
    }

    public static Location networkLocation(long elapsed) {
        return AppUtils.getCachedNetworkLocation(elapsed);
    }

    /** The fix sent with the status: the fused or GPS one, else the network one. */
    public static Location reportLocation(long elapsed) {
        Location location = AppUtils.getLocation(elapsed);
        return location != null ? location : AppUtils.getCachedNetworkLocation(elapsed);
    }

    /** The GPS clock at elapsed (ms): the last GPS fix's time moved on by the time since; 0 without one. */
    public static long gpsFixTime(long elapsed) {
        Location gps = AppUtils.getCachedGpsLocation(elapsed);
        if (gps == null) {
            return 0L;
        }
        return gps.getTime() + (elapsed - gps.getElapsedRealtimeNanos() / 1000000L);
    }

    /**
     * The driver is at the pickup: location lies within the order's client radius (100 m when it
     * has none) of its client point. False without an order or a client point.
     */
    public static boolean isAtPickup(Location location, long elapsed) {
        OrderInfo info = AppUtils.currentOrderInfo;
        if (info == null || location == null || (info.clientLat == 0.0 && info.clientLon == 0.0)) {
            return false;
        }
        double radius = info.clientRadius > 0.0 ? info.clientRadius : 100.0;
        return AppUtils.distanceBetween(location.getLatitude(), location.getLongitude(), info.clientLat, info.clientLon) <= radius;
    }

    /**
     * Stops the scheduled pre-order reminder (the alarm AppUtils.scheduleAlarm set), so none fires
     * while a rule waits for acceptance or the session is cut short.
     */
    public static void stopScheduler() {
        App app = App.instance;
        if (app != null) {
            AppUtils.cancelReminders(app);
        }
    }

    /** The messages last shown, or null when there are none. */
    public static List lastMessages() {
        return recentMessages.isEmpty() ? null : new ArrayList<>(recentMessages);
    }
}
