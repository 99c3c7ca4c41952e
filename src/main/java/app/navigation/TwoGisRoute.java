/*
 * Builds the 2GIS VIEW intent for the current route step from App.tariffs, App.routePoints and
 * App.jumpCount. A nonzero destination point gives a car routeSearch link, starting from the
 * location AppUtils.expireCachedLocation returns when that is not null; a missing or zero point at
 * the first or last step gives a geo:0,0?q= name search; every other case keeps the bare
 * routeSearch prefix. The intent is bound to this package and opened in a new or reset task.
 */
package app.navigation;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import app.App;
import app.AppUtils;

import geo.GeoPoint2;

import java.text.NumberFormat;

import app.model.AppItem;
import app.model.AreaEntity;
import app.model.LogBuffer;
import app.model.NameItem;

import app.ui.Utils2;

public final class TwoGisRoute extends RouteApp {
    public TwoGisRoute(String packageName, int intentFlag, int sortOrder, int minSdk, String alias) {
        super(packageName, intentFlag, sortOrder, minSdk, alias);
    }

    @Override
    public final Pair<Intent, String> buildIntent() {
        AreaEntity[] tariffs = App.tariffs;
        // Default link returned when tariffs are null, jumpCount is past them, or no case below
        // replaces it.
        String data = "dgis://2gis.ru/routeSearch/rsType/car/";
        if (tariffs != null) {
            int jumpCount = App.jumpCount;
            int length = tariffs.length;
            if (jumpCount < length) {
                AreaEntity city = tariffs[jumpCount];
                // A null city or name gives an empty search term; otherwise the name is
                // percent-encoded.
                String name = city != null && city.name != null ? Uri.encode(city.name) : "";
                GeoPoint2[] routePoints = App.routePoints;
                AppItem.clearLog();
                StringBuilder buffer = LogBuffer.buffer;
                if (routePoints != null && jumpCount < routePoints.length) {
                    GeoPoint2 point = routePoints[jumpCount];
                    double lat = point.latitude();
                    double lon = point.longitude();
                    if (lat == 0 || lon == 0) {
                        // Name searches are offered only for the first or last step; middle steps
                        // keep the default link.
                        if (jumpCount == 0 || jumpCount == length - 1) {
                            long pings = App.lastPingTime;
                            // The search is also skipped while bit 0x10000000 of App.lastPingTime
                            // is set.
                            if ((pings & 0x10000000L) == 0) {
                                data = Utils2.appendTwoStrings(buffer, "geo:0,0?q=", name);
                            }
                        }
                    } else {
                        long currentTime = SystemClock.elapsedRealtime();
                        // A null location omits the from/ segment.
                        Location location = AppUtils.expireCachedLocation(currentTime);
                        NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();
                        if (location == null) {
                            buffer.append("dgis://2gis.ru/routeSearch/rsType/car/");
                        } else {
                            buffer.append("dgis://2gis.ru/routeSearch/rsType/car/");
                            buffer.append("from/");
                            buffer.append(coordinateFormat.format(location.getLongitude()));
                            buffer.append(',');
                            buffer.append(coordinateFormat.format(location.getLatitude()));
                        }
                        buffer.append("/to/");
                        // Coordinates go longitude first: a location at lon 30.3, lat 59.9 and a
                        // target at lon 37.6, lat 55.7 give
                        // .../rsType/car/from/30.3,59.9/to/37.6,55.7 if the format prints them
                        // unchanged.
                        buffer.append(coordinateFormat.format(lon)).append(',').append(coordinateFormat.format(lat));
                        data = buffer.toString();
                    }
                } else if (jumpCount == 0 || jumpCount == length - 1) {
                    long pings = App.lastPingTime;
                    if ((pings & 0x10000000L) == 0) {
                        data = Utils2.appendTwoStrings(buffer, "geo:0,0?q=", name);
                    }
                }
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(intent, data);
    }
}
