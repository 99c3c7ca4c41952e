/*
 * Handles a pick in the route and navigator chooser. The dialog is dismissed first, and an index
 * outside the list only schedules an update. Entries with sortOrder -3, -2 or -1 change the map
 * setting: -3 saves 2, the others save 1. Other entries are navigation apps: a usable one may be
 * saved as the default and is started, and any other is opened through a browser intent or its own
 * package. Failures show the reboot error.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.App;
import app.AppUtils;

import app.navigation.RouteApp;

import app.resources.StringIds;

import app.search.PrefsHelper;

import app.ui4.ToastHelper;
import app.ui4.UrlIntentCheck;

import java.util.ArrayList;
import java.util.List;

public final class RouteItemClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final List items;
    public final CheckBox checkBox;

    public RouteItemClickListener(MainActivity activity, List items, CheckBox checkBox) {
        this.activity = activity;
        this.items = items;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        // Dismissing comes first, so every path below, including the out-of-range one, runs with
        // the dialog closed.
        activity.dismissDialog();
        List items = this.items;
        if (items.size() <= which || which < 0) {
            activity.scheduleUpdate();
            return;
        }
        RouteApp route = (RouteApp) items.get(which);
        UrlIntentCheck browser = null;
        int item = route.sortOrder;
        if (item != -3) {
            if (item == -2 || item == -1) {
                // With mapMode above 0 the new setting is applied in place: the panel is rebound
                // with the current order, location and expanded state, and zoom is set to 12. This
                // is skipped while paused or without a panel. At mapMode 0 the activity is
                // recreated.
                if (App.mapMode > 0) {
                    AppUtils.saveMapSetting(1, activity);
                    if (!activity.paused) {
                        OrderPanel panel = activity.orderPanel;
                        if (panel != null) {
                            panel.bind(null, activity.panelOrder, activity.panelLocation, !activity.panelCollapsed);
                            activity.setMapZoom(12.0);
                        }
                    }
                } else {
                    AppUtils.saveMapSetting(1, activity);
                    activity.recreate();
                }
                return;
            }
            try {
                // A route with state 1 is started with startNavigation. Any other route has loaded
                // cleared and its info reloaded, and its state is read again, so a stale state
                // gets one retry.
                boolean isBrowser = route.state == 1;
                if (!isBrowser) {
                    route.loaded = false;
                    route.loadAppInfo(activity);
                    isBrowser = route.state == 1;
                }

                if (isBrowser) {
                    // With the checkbox ticked, the sort order is applied. The first time
                    // (navigatorToastShown 0) the flag is stored as 1 under "fen" and the toast is shown, so
                    // it appears once.
                    if (checkBox.isChecked()) {
                        int code = route.sortOrder;
                        AppUtils.saveNavigator(code, activity);
                        if (App.navigatorToastShown == 0) {
                            App.navigatorToastShown = 1;
                            PrefsHelper.putIntPref(activity, 1, "fen");
                            ToastHelper.showResource(activity, StringIds.navigator_toast, true);
                        }
                    }
                    activity.startNavigation(App.xLabel, route);
                } else {
                    // Reached when the route's state is still not 1 after reloading; the route is
                    // then opened as data through a browser, or by its package.
                    ArrayList browsers = activity.getBrowsers();
                    int browserCount = browsers.size();
                    // sortOrder 3 only uses the browser whose sortOrder is 1. If there is none, or
                    // its state is not 1, the route's package is opened instead.
                    if (route.sortOrder == 3) {
                        for (int i = 0; i < browserCount; i++) {
                            UrlIntentCheck candidate = (UrlIntentCheck) browsers.get(i);
                            if (candidate.sortOrder == 1) {
                                browser = candidate;
                                break;
                            }
                        }
                        if (browser == null || browser.state != 1) {
                            // openApp returning 0 or less counts as failure and shows the reboot
                            // error.
                            if (activity.openApp(route.packageName) <= 0) {
                                activity.showError(StringIds.ErrorTryAgainReboot);
                            }
                            return;
                        }
                        if (!activity.startIntent(route.buildDataIntent(browser))) {
                            // A failed start clears the browser's loaded flag and falls back to
                            // opening the route's package.
                            browser.loaded = false;
                            if (activity.openApp(route.packageName) <= 0) {
                                activity.showError(StringIds.ErrorTryAgainReboot);
                            }
                        }
                    } else if (browserCount > 1) {
                        // With more than one browser the user chooses; with exactly one it is used
                        // directly; with none the package is opened.
                        activity.showBrowserChooser(route, browsers);
                    } else if (browserCount == 1) {
                        browser = (UrlIntentCheck) browsers.get(0);
                        if (!activity.startIntent(route.buildDataIntent(browser))) {
                            browser.loaded = false;
                            if (activity.openApp(route.packageName) <= 0) {
                                activity.showError(StringIds.ErrorTryAgainReboot);
                            }
                        }
                    } else if (activity.openApp(route.packageName) <= 0) {
                        activity.showError(StringIds.ErrorTryAgainReboot);
                    }
                }
            } catch (Throwable t) {
                AppUtils.recordException(t);
                activity.showError(StringIds.ErrorTryAgainReboot);
            }
        } else if (App.mapMode > 0) {
            AppUtils.saveMapSetting(2, activity);
            if (!activity.paused) {
                OrderPanel panel = activity.orderPanel;
                if (panel != null) {
                    panel.bind(null, activity.panelOrder, activity.panelLocation, !activity.panelCollapsed);
                    activity.setMapZoom(12.0);
                }
            }
        } else {
            AppUtils.saveMapSetting(2, activity);
            activity.recreate();
        }
    }
}
