package app.maps;

import app.resources.StringIds;

/**
 * The word for an order type or a person in a grammatical case, as a string resource: "service"
 * (and "order") is an order, "shared_ride", "client" and "companion" are themselves, any other
 * type is a ride. Cases: 0 nominative, 1 genitive, 2 dative, 3 accusative, 4 instrumental,
 * 5 prepositional; a form the resources lack falls back to the nominative.
 */
public final class TextFormats {

    private TextFormats() {
    }

    /**
     * A route RouteCalcJob could not compute: callback hears of it on the main thread, with a copy
     * of the points reached so far.
     */
    public static void routeFailed(app.download.RouteCalculation callback, service.DriverService service, geo.GeoPoint2[] waypoints,
            geo.GeoPoint2[] startFilters, geo.GeoPoint2[] endFilters, java.util.List<com.graphhopper.util.shapes.GHPoint> reached,
            boolean inRouter, boolean unexpected) {
        java.util.List<com.graphhopper.util.shapes.GHPoint> points = new java.util.ArrayList<>(reached);
        app.ui4.MainThread.runOnMain(() -> callback.onRouteFailed(service, waypoints, startFilters, endFilters, points, inRouter, unexpected));
    }

    /** The resource for key in grammaticalCase; lowerCase picks the in-sentence form. */
    public static int formatName(String key, int grammaticalCase, boolean lowerCase) {
        int[] forms;
        if ("service".equals(key) || "order".equals(key)) {
            forms = lowerCase
                    ? new int[] {StringIds.order, StringIds.order_genitive, StringIds.order_dative, StringIds.order_accusative, StringIds.order_instrumental, StringIds.order_preposition}
                    : new int[] {StringIds.Order, StringIds.Order_genitive, StringIds.Order_dative, StringIds.Order_accusative, StringIds.Order_instrumental, StringIds.Order_preposition};
        } else if ("shared_ride".equals(key)) {
            forms = lowerCase
                    ? new int[] {StringIds.shared_ride, 0, 0, StringIds.shared_ride_accusative, 0, 0}
                    : new int[] {StringIds.Shared_ride, 0, 0, StringIds.Shared_ride_accusative, 0, 0};
        } else if ("client".equals(key)) {
            forms = lowerCase
                    ? new int[] {StringIds.client, StringIds.client_genitive, StringIds.client_dative, StringIds.client_accusative, StringIds.client_instrumental, 0}
                    : new int[] {StringIds.Client, StringIds.Client_genitive, StringIds.Client_dative, StringIds.Client_accusative, StringIds.Client_instrumental, 0};
        } else if ("companion".equals(key)) {
            forms = lowerCase
                    ? new int[] {StringIds.companion, StringIds.companion_genitive, StringIds.companion_dative, StringIds.companion_accusative, StringIds.companion_instrumental, 0}
                    : new int[] {StringIds.Companion, StringIds.Companion_genitive, StringIds.Companion_dative, StringIds.Companion_accusative, StringIds.Companion_instrumental, 0};
        } else {
            forms = lowerCase
                    ? new int[] {StringIds.ride, StringIds.ride_genitive, StringIds.ride_dative, StringIds.ride_accusative, StringIds.ride_instrumental, StringIds.ride_preposition}
                    : new int[] {StringIds.Ride, StringIds.Ride_genitive, StringIds.Ride_dative, StringIds.Ride_accusative, StringIds.Ride_instrumental, StringIds.Ride_preposition};
        }
        int res = grammaticalCase >= 0 && grammaticalCase < forms.length ? forms[grammaticalCase] : 0;
        return res != 0 ? res : forms[0];
    }

    // The callers name the same lookup differently.

    public static int format(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int formatText(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int getStringId(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int getTypeStringRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int labelRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int labelResId(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int phraseRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int resolveLabelRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int typeLabel(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int unitNameRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int unitShortRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int unitStringRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }

    public static int wordRes(String key, int grammaticalCase, boolean lowerCase) {
        return formatName(key, grammaticalCase, lowerCase);
    }
}
