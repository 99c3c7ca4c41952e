package app.navigation;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import app.App;
import app.AppUtils;

import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;

import geo.GeoPoint2;

import app.model.AppItem;
import app.model.AreaEntity;
import app.model.LogBuffer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class NavitelRoute extends RouteApp {
    /**
     * Set to true by RouteApp.isInstalled when Navitel resolves its login or auth-handler link;
     * nothing shown here sets it back to false.
     */
    public static boolean navitelLoggedIn;

    public NavitelRoute(String packageName, int intentFlag, int sortOrder, int minSdk, String alias) {
        super(packageName, intentFlag, sortOrder, minSdk, alias);
    }

    @Override
    public final Pair<Intent, String> buildIntent() {
        Intent intent;
        String data = "";
        AreaEntity[] tariffs = App.tariffs;
        if (navitelLoggedIn) {
            // With no tariffs, the logged-in path opens the login link in Navitel's main activity
            // and returns empty data.
            if (tariffs == null) {
                Uri uri = Uri.parse("navitel://navitel.ru/googlelogin");
                intent = new Intent("android.intent.action.VIEW", uri);
                ComponentName componentName = new ComponentName("com.navitel", "com.navitel.app.MainActivity");
                intent.setComponent(componentName);
                data = "";
                return new Pair<>(intent, data);
            }
            // Names follow the order of tariffs, and a null entry gives a null name. Empty tariffs
            // or a null first name append nothing.
            List<String> list = new ArrayList<>();
            Iterator iterator = ArrayIteratorKt.iterator(tariffs);
            while (iterator.hasNext()) {
                AreaEntity areaEntity = (AreaEntity) iterator.next();
                list.add(areaEntity == null ? null : areaEntity.name);
            }
            int jumpCount = App.jumpCount;
            GeoPoint2[] routePoints = App.routePoints;
            NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();
            AppItem.clearLog();
            StringBuilder buffer = LogBuffer.buffer;
            // The destination is routePoints[jumpCount]; a missing array or an index past its end
            // falls back to the first tariff name.
            if (routePoints != null && jumpCount < routePoints.length) {
                GeoPoint2 dst = routePoints[jumpCount];
                double lat = dst.latitude();
                double lon = dst.longitude();
                // A zero latitude or longitude counts as no coordinate, so the first name is sent
                // instead.
                boolean badDigits = lat == 0 || lon == 0;
                if (badDigits) {
                    String curCityName = list.isEmpty() || list.get(0) == null ? "" : list.get(0);
                    buffer.append(curCityName);
                } else {
                    // This branch writes longitude first: lon 37.5 and lat 55.7 give "37.5,55.7"
                    // if the format prints them unchanged.
                    buffer.append(coordinateFormat.format(lon));
                    buffer.append(',');
                    buffer.append(coordinateFormat.format(lat));
                }
            } else {
                String curCityName = list.isEmpty() || list.get(0) == null ? "" : list.get(0);
                buffer.append(curCityName);
            }
            String data2 = buffer.toString();
            Uri uri = Uri.parse("content://com.navitel/" + data2);
            intent = new Intent("com.navitel:action:NAVIGATE", uri);
            ComponentName componentName = new ComponentName("com.navitel", "com.navitel.app.MainActivity");
            intent.setComponent(componentName);
            data = data2;
        } else {
            if (tariffs == null) {
                // Without tariffs the VIEW intent carries no data, and the returned string stays
                // empty.
                intent = new Intent("android.intent.action.VIEW");
            } else {
                List<String> list = new ArrayList<>();
                Iterator iterator = ArrayIteratorKt.iterator(tariffs);
                while (iterator.hasNext()) {
                    AreaEntity areaEntity = (AreaEntity) iterator.next();
                    list.add(areaEntity == null ? null : areaEntity.name);
                }
                int jumpCount = App.jumpCount;
                GeoPoint2[] routePoints = App.routePoints;
                NumberFormat coordinateFormat = AppUtils.getNavigatorCoordinateFormat();
                AppItem.clearLog();
                StringBuilder buffer = LogBuffer.buffer;
                if (routePoints != null && jumpCount < routePoints.length) {
                    GeoPoint2 dst = routePoints[jumpCount];
                    double lat = dst.latitude();
                    double lon = dst.longitude();
                    boolean badDigits = lat == 0 || lon == 0;
                    if (badDigits) {
                        // The city name is percent-encoded, as in the 2GIS and Yandex searches.
                        buffer.append("google.navigation:q=");
                        String curCityName = list.isEmpty() || list.get(0) == null ? "" : Uri.encode(list.get(0));
                        buffer.append(curCityName);
                    } else {
                        // Emptying the shared buffer first keeps only the ll= link in it.
                        buffer.setLength(0);
                        buffer.append("google.navigation:ll=");
                        // Here latitude comes first: lat 55.7 and lon 37.5 yield
                        // google.navigation:ll=55.7,37.5 if the format prints them unchanged.
                        buffer.append(coordinateFormat.format(lat));
                        buffer.append(',');
                        buffer.append(coordinateFormat.format(lon));
                    }
                } else {
                    buffer.append("google.navigation:q=");
                    String curCityName = list.isEmpty() || list.get(0) == null ? "" : Uri.encode(list.get(0));
                    buffer.append(curCityName);
                }
                data = buffer.toString();

                intent = new Intent("android.intent.action.VIEW", Uri.parse(data));
            }
            // Package and task flags apply only to the not-logged-in intents; the logged-in ones
            // name Navitel's component explicitly instead.
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return new Pair<>(intent, data);
    }
}
