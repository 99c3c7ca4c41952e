/*
 * Base for navigator apps that can receive a route, keeping the target package, a sort order that
 * also selects how presence is probed, a minimum SDK and an alias. loadAppInfo sets state 4 or 2
 * for unloaded entries that need authentication or a newer SDK, and otherwise defers to AppItem.
 * isInstalled resolves a per-app probe intent, calls the onResolved hook on success, and may set
 * static flags read by NavitelRoute and MapsMeNavigator. Subclasses supply buildIntent.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import app.AppUtils;

import app.ui4.UrlIntentCheck;

import kotlin.collections.CollectionsKt;

import app.model.AppItem;

public abstract class RouteApp extends AppItem {
    public final String alias;
    public final int minSdk;
    /**
     * When set, an entry not yet loaded gets state 4 in loadAppInfo.
     */
    public boolean authRequired;
    /** Cleared once the package was seen among the installed ones (NavigatorSelector.markInstalled). */
    public boolean uninstalled;

    public RouteApp(String packageName, int intentFlag, int sortOrder, int minSdk, String alias) {
        // AppItem takes intentFlag before packageName, unlike this constructor.
        super(intentFlag, packageName, sortOrder);
        this.minSdk = minSdk;
        this.alias = alias;
    }

    @Override
    public void loadAppInfo(Context context) {
        boolean loaded = this.loaded;
        // The authentication check runs before the SDK check, so an unloaded entry needing both
        // ends with state 4.
        if (!loaded && authRequired) {
            this.state = 4;
        } else {
            loaded = this.loaded;
            int sdk = this.minSdk;
            int systemSdk = Build.VERSION.SDK_INT;
            // True when the device is too old: minSdk 26 on SDK_INT 24 gives state 2.
            boolean hasSdk = sdk > systemSdk;
            if (!loaded && hasSdk) {
                this.state = 2;
            } else {
                super.loadAppInfo(context);
            }
        }
    }

    @Override
    public boolean isInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int sortOrder = this.sortOrder;
        try {
            Intent intent;
            switch (sortOrder) {
                case 1 -> intent = new Intent("android.intent.action.VIEW", Uri.parse("dgis://"));
                case 2 -> intent = new Intent("android.intent.action.VIEW", Uri.parse("yandexnavi://"));
                case 3, 5 -> intent = new Intent("android.intent.action.VIEW", Uri.parse("geo://"));
                case 4 -> intent = new Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE");
                case 6 -> intent = new Intent("android.intent.action.VIEW", Uri.parse("yandexmaps://"));
                default -> {
                    return false;
                }
            }
            intent.setPackage(packageName);
            // Only the first matching activity is checked, and it must be exported and enabled.
            ResolveInfo resolveInfo = CollectionsKt.firstOrNull(packageManager.queryIntentActivities(intent, 0));
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null && activityInfo.exported && activityInfo.isEnabled()) {
                    onResolved(packageManager);
                    return true;
                }
            }
            // Only sort orders 4 and 5 get a second chance after the first probe fails.
            if (sortOrder != 4) {
                if (sortOrder != 5) {
                    return false;
                }
                // Navitel: fall back to its login links
                intent.setData(Uri.parse("navitel://navitel.ru/googlelogin"));
                ResolveInfo loginInfo = CollectionsKt.firstOrNull(packageManager.queryIntentActivities(intent, 0));
                if (loginInfo != null) {
                    ActivityInfo activityInfo = loginInfo.activityInfo;
                    if (activityInfo != null && activityInfo.exported && activityInfo.isEnabled()) {
                        NavitelRoute.navitelLoggedIn = true;
                        onResolved(packageManager);
                        return true;
                    }
                }
                intent.setData(Uri.parse("https://navitel.com/auth/handler"));
                ResolveInfo handlerInfo = CollectionsKt.firstOrNull(packageManager.queryIntentActivities(intent, 0));
                if (handlerInfo != null) {
                    ActivityInfo activityInfo = handlerInfo.activityInfo;
                    if (activityInfo != null && activityInfo.exported && activityInfo.isEnabled()) {
                        NavitelRoute.navitelLoggedIn = true;
                        onResolved(packageManager);
                        return true;
                    }
                }
                return false;
            }
            // Any app handling geo links is enough here
            Intent geoIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo://"));
            ResolveInfo geoInfo = CollectionsKt.firstOrNull(packageManager.queryIntentActivities(geoIntent, 0));
            if (geoInfo != null) {
                ActivityInfo activityInfo = geoInfo.activityInfo;
                if (activityInfo != null && activityInfo.exported && activityInfo.isEnabled()) {
                    // Success through this fallback clears MapsMeNavigator.useBuildRouteAction;
                    // this probe carries no package.
                    MapsMeNavigator.useBuildRouteAction = false;
                    onResolved(packageManager);
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            AppUtils.recordException(throwable);
            return false;
        }
    }

    /**
     * Hook run just before isInstalled returns true; empty by default.
     */
    public void onResolved(PackageManager packageManager) {}

    /**
     * The URI is e.url followed directly by this route's packageName, with no separator added, and
     * the intent targets e.packageName rather than this route's package.
     */
    public final Intent buildDataIntent(UrlIntentCheck e) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(e.packageName);
        Uri uri = Uri.parse(e.url + packageName);
        intent.setData(uri);
        return intent;
    }

    public abstract Pair<Intent, String> buildIntent();
}
