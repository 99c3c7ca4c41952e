/*
 * Dialog button handler that cancels or declines the ride whose id it was built with, but only
 * while that id equals App.activeRideId; otherwise it shows a cancelled-ride toast. Both branches
 * first try the driver service's sendRideAction, with code -2 when isOrder is true and -3
 * otherwise, and stop if it returns true. Failing that, they show a progress dialog, mark the
 * activity, disable buttons, pause the service and send the request through MainStartupCallback.
 * The cancel branch may first divert to sendDoingRequest.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;
import android.location.Location;
import android.os.SystemClock;

import app.App;
import app.AppState;
import app.AppUtils;
import app.download.DriverHolder;
import app.resources.StringIds;
import app.ui.MainStartupCallback;
import app.ui4.ToastHelper;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import service.DriverService;

public final class RideCancelListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String rideId;
    public final boolean isOrder;

    public RideCancelListener(MainActivity a, String id, boolean order) {
        activity = a;
        rideId = id;
        isOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = rideId;
        // areEqual tolerates nulls, so a null id matches only a null active id.
        if (Intrinsics.areEqual(id, App.activeRideId)) {
            int statusText;
            if (isOrder) {
                DriverHolder serviceRef = activity.driverService;
                // The service call gets the same shared counters the fallback request uses later;
                // only the action code differs between branches.
                if (serviceRef != null &&
                        ((DriverService) serviceRef).sendRideAction(id, App.orderType,
                                App.lastStatus, App.clickCount, 1,
                                -2,
                                true, 0.0, null, null, null, 0, 0,
                                App.yieldCount)) {
                    return;
                }

                // Order type "service" picks the order wording; any other type, including null,
                // picks the ride wording.
                statusText = Intrinsics.areEqual(App.orderType, "service")
                        ? StringIds.DecliningOrderEls
                        : StringIds.DecliningRideEls;
                // The message id is stored on the activity as well as shown.
                activity.progressMessageRes = statusText;
                activity.showResourceDialog(statusText);
                // These steps run in the same order in both branches, before the callback is
                // created and sends the request.
                activity.arrived = true;
                App.bannerText = id;
                activity.setButtonsEnabled(false);
                activity.pauseDriverService();

                MainStartupCallback callback = new MainStartupCallback(activity);
                int lastStatus = App.lastStatus;
                int clickCount = App.clickCount;
                int gpsAccuracy = App.gpsAccuracy;
                // Pending entries and extra query params are gathered at this moment and travel
                // with the decline.
                ArrayList entries = AppUtils.getPendingEntries();
                String token = activity.getExtraQueryParams();
                callback.sendDecline(
                        lastStatus, clickCount, gpsAccuracy,
                        App.yieldCount, id, id, token,
                        entries);

            } else {
                long now = App.lastOrderTime;
                // A positive lastOrderTime enables two shortcuts that send a doing request instead
                // of cancelling: a pending sync, or a cached location at pickup. For example,
                // bonusCounter 3, queryTime 5000 and elapsed 6000 at pickup takes the second
                // shortcut; bonusCounter 2 does not.
                if (now > 0L) {
                    boolean pendingSync = App.pendingSync;
                    if (pendingSync) {
                        activity.sendDoingRequest(id);
                        return;
                    }

                    // Elapsed time is read once and used for both the location lookup and the
                    // pickup test, so both see the same instant.
                    long elapsed = SystemClock.elapsedRealtime();
                    Location loc = AppUtils.getCachedFusedLocation(elapsed);
                    if (loc != null &&
                            App.bonusCounter >= 3 &&
                            elapsed >= App.queryTime &&
                            AppState.isAtPickup(loc, elapsed)) {
                        activity.sendDoingRequest(id);
                        return;
                    }
                }

                DriverHolder serviceRef = activity.driverService;
                if (serviceRef != null &&
                        ((DriverService) serviceRef).sendRideAction(id, App.orderType,
                                App.lastStatus, App.clickCount, 1,
                                -3,
                                true, 0.0, null, null, null, 0, 0,
                                App.yieldCount)) {
                    return;
                }

                statusText = Intrinsics.areEqual(App.orderType, "service")
                        ? StringIds.CancellingOrderEls
                        : StringIds.CancellingRideEls;
                activity.progressMessageRes = statusText;
                activity.showResourceDialog(statusText);
                activity.arrived = true;
                // The ride id becomes the banner text and is also passed to sendCancel.
                String bannerText = App.bannerText = id;
                activity.setButtonsEnabled(false);
                activity.pauseDriverService();

                new MainStartupCallback(activity).sendCancel(
                        bannerText, App.gpsAccuracy,
                        AppUtils.getPendingEntries(),
                        activity.getExtraQueryParams());
            }
        } else {
            // Reached when the ride is no longer active, so nothing is sent.
            ToastHelper.showResource(activity, StringIds.CancelledRideMsg, false);
        }
    }
}
