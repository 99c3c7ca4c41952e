package app.navigation;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import app.App;
import app.AppUtils;

import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import geo.GeoPoint2;

import java.text.NumberFormat;
import java.util.Iterator;

import app.model.AppItem;
import app.model.AreaEntity;
import app.model.LogBuffer;

import app.ui.ValueProvider;

public final class YandexNaviRoute extends RouteApp {
    public YandexNaviRoute(String packageName, int intentFlag, int sortOrder, int minSdk, String alias) {
        super(packageName, intentFlag, sortOrder, minSdk, alias);
    }

    @Override
    public final Pair<Intent, String> buildIntent() {
        AreaEntity[] tariffs = App.tariffs;
        // Returned unchanged when tariffs are null or no case below assigns data.
        String data = "yandexnavi://";
        if (tariffs != null) {
            AppItem.clearLog();
            StringBuilder buffer = LogBuffer.buffer;
            int jumpCount = App.jumpCount;
            GeoPoint2[] routePoints = App.routePoints;
            if (routePoints != null && jumpCount < routePoints.length) {
                // Only routePoints[0] supplies the coordinates checked here; jumpCount just has to
                // be within range.
                GeoPoint2 lastPos = routePoints[0];
                double lat = lastPos.latitude();
                double lon = lastPos.longitude();
                if (lat == 0 || lon == 0) {
                    if (jumpCount == 0 || jumpCount == tariffs.length - 1) {
                        long pings = App.lastPingTime;
                        // A set bit 0x10000000 in App.lastPingTime suppresses the name search,
                        // leaving the default link.
                        if ((pings & 0x10000000L) == 0) {
                            StringBuilder search = buffer.append("yandexnavi://map_search?text=");
                            AreaEntity entry = tariffs[jumpCount];
                            // Kotlin's null check throws when the tariff entry at jumpCount is
                            // null.
                            Intrinsics.checkNotNull(entry);
                            data = search.append(entry.name != null ? Uri.encode(entry.name) : "").toString();
                        }
                    }
                }
                else {
                    NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();
                    buffer.append("yandexnavi://");
                    buffer.append("build_route_on_map?");

                    int pointCount = routePoints.length;
                    // With one point, or at the first step, the link carries only lat_to and
                    // lon_to from routePoints[0].
                    if (pointCount == 1 || jumpCount == 0) {
                        buffer.append("lat_to=").append(coordinateFormat.format(lat));
                        buffer.append("&lon_to=").append(coordinateFormat.format(lon));
                    }
                    else {
                        StringBuilder crn = new StringBuilder();
                        StringBuilder via = new StringBuilder();

                        int lastIndex = pointCount - 1;
                        // IndexingIterator numbers the points ValueProvider yields from 0; those
                        // numbers are compared with jumpCount and lastIndex.
                        Function0 iterable = new ValueProvider(routePoints, 10);
                        Iterator<IndexedValue<? extends GeoPoint2>> iterator = new IndexingIterator<>((Iterator<GeoPoint2>) iterable.invoke());
                        int viaIndex = 0;
                        while (iterator.hasNext()) {
                            IndexedValue<? extends GeoPoint2> pointEntry = iterator.next();
                            int i2 = pointEntry.getIndex();
                            GeoPoint2 point = pointEntry.getValue();
                            if (i2 < jumpCount) {
                                continue;
                            }
                            // The point at lastIndex is the destination; others at or after
                            // jumpCount become via points numbered from 0 in order.
                            if (i2 == lastIndex) {
                                crn.append("&lat_to=");
                                crn.append(coordinateFormat.format(point.latitude()));
                                crn.append("&lon_to=");
                                crn.append(coordinateFormat.format(point.longitude()));
                            }
                            else {
                                via.append("&lat_via_").append(viaIndex).append('=');
                                via.append(coordinateFormat.format(point.latitude()));
                                via.append("&lon_via_").append(viaIndex).append('=');
                                via.append(coordinateFormat.format(point.longitude()));
                                ++viaIndex;
                            }
                        }
                        long currentTime = SystemClock.elapsedRealtime();
                        // When expireCachedLocation returns null, no lat_from or lon_from is
                        // written.
                        Location location = AppUtils.expireCachedLocation(currentTime);
                        if (location != null) {
                            buffer.append("lat_from=");
                            buffer.append(coordinateFormat.format(location.getLatitude()));
                            buffer.append("&lon_from=");
                            buffer.append(coordinateFormat.format(location.getLongitude()));
                        }
                        // Destination comes before via points. Four points at jumpCount 2 with no
                        // location give
                        // build_route_on_map?&lat_to=<p3>&lon_to=<p3>&lat_via_0=<p2>&lon_via_0=<p2>,
                        // provided ValueProvider yields all four.
                        buffer.append(crn);
                        buffer.append(via);
                    }
                    data = buffer.toString();
                }
            }
            else if (jumpCount == 0 || jumpCount == tariffs.length - 1) {
                long pings = App.lastPingTime;
                if ((pings & 0x10000000L) == 0) {
                    StringBuilder search = buffer.append("yandexnavi://map_search?text=");
                    AreaEntity entry = tariffs[jumpCount];
                    Intrinsics.checkNotNull(entry);
                    data = search.append(entry.name != null ? Uri.encode(entry.name) : "").toString();
                }
            }
        }
        // Bound to this package and opened in a new or reset task with activities above it
        // cleared.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(data));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new Pair<>(intent, data);
    }
}
