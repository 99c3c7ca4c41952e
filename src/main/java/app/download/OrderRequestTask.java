/*
 * Sends an order request for the driver and applies its status reply while it is still the
 * service's current request. The constructor snapshots a price factor from App zone data. The
 * handleResponse method ignores replies whose region key, action or result code no longer match
 * the service. An unsuccessful reply without a cancel or error flag re-posts this object to the
 * main thread after one second. The run method then repeats the same match check before restarting
 * the request. A successful reply updates the service's order info and shows its message either as
 * a queued message or as dialog data for a visible activity.
 */
package app.download;

import android.os.SystemClock;

import activities.BaseActivity2;
import app.AppUtils;
import app.App;
import app.maps.TextFormats;
import app.model.ApiStatusResponse;
import app.model.OrderItem;
import app.model.OrderInfo;
import app.resources.StringIds;
import app.sound.MessagePool;
import app.sound.RecyclableItem;
import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;
import geo.GeoPoint2;
import app.search.CodecState;
import app.search.NetInfo;
import app.search.ProtocolUtil;

import java.util.ArrayList;
import java.util.List;

import service.DriverService;

public final class OrderRequestTask extends DriverRequest implements Runnable {
    public final DriverService service;
    public final String regionKey;
    public final String fileName;
    public final int action;
    public final int resultCode;
    public final int posX;
    public final int posY;
    public final List negativeReviews;
    public final List positiveReviews;
    public final String comment;
    public final int position;
    public final int paid;
    public final int price;
    public final double priceFactor;
    public final int extra;

    public OrderRequestTask(DriverService service, String str, String str2, int i, int i2, int i3, int i4, List list, List list2, String str3, int i5, int i6, int i7) {
        super(service, ApiStatusResponse.class);
        double rate;
        this.service = service;
        this.regionKey = str;
        this.fileName = str2;
        this.action = i3;
        this.resultCode = i4;
        // The factor is App.kmRate when route zones exist, or when zones exist and the first one
        // is not at 0,0. Otherwise it is 0.0. For example, with no route zones and a single zone
        // at 0,0, the factor is 0.0.
        GeoPoint2[] routeZones = App.routeZones;
        if (routeZones == null || routeZones.length == 0) {
            GeoPoint2[] zones = App.zones;
            rate = (zones == null || zones.length == 0 || (zones[0].longitudeE6 == 0 && zones[0].latitudeE6 == 0)) ? 0.0d : App.kmRate;
        } else {
            rate = App.kmRate;
        }
        this.priceFactor = rate;
        this.posX = i;
        this.posY = i2;
        this.negativeReviews = list;
        this.positiveReviews = list2;
        this.comment = str3;
        this.position = i5;
        this.paid = i6;
        // The price passed on later by handleResponse is fixed at zero here, whatever the caller
        // supplied.
        this.price = 0;
        this.extra = i7;
    }

    @Override
    public final void handleResponse(Object obj, CodecState state) {
        ApiStatusResponse apiStatusResponse = (ApiStatusResponse) obj;
        DriverService service = this.service;
        String regionKey = this.regionKey;
        List pendingItems = this.pendingItems;
        int action = this.action;
        int resultCode = this.resultCode;
        List negativeReviews = this.negativeReviews;
        List positiveReviews = this.positiveReviews;
        String comment = this.comment;
        int position = this.position;
        int paid = this.paid;
        int price = this.price;
        // A stopped service, no active request, or a changed region, action or result code makes
        // the reply stale. Such a reply changes nothing, not even the task list.
        if (service.stopped || service.activeRequest == null || !Intrinsics.areEqual(regionKey, service.currentRegion) || action != service.currentAction || resultCode != service.currentResultCode) {
            return;
        }
        service.removeTask(this);
        if (state.success && apiStatusResponse != null) {
            // A usable reply with a result code of zero or more resets App.keyLimit before the
            // rest is applied.
            if (resultCode >= 0) {
                App.keyLimit = 0;
            }
        } else if (!state.cancelled && !state.error) {
            if (action != 1) {
                OrderItem[] targets = App.savedPreorders;
                if (targets != null) {
                    for (OrderItem target : targets) {
                        // Try again later while the order is still listed
                        if (Intrinsics.areEqual(regionKey, target.id)) {
                            MainThread.runOnMainDelayed(this, 1000L);
                            return;
                        }
                    }
                }
            } else if (Intrinsics.areEqual(regionKey, App.xLabel) && !Intrinsics.areEqual("ARRIVED", App.phoneMask)) {
                MainThread.runOnMainDelayed(this, 1000L);
                return;
            }
        }
        BaseActivity2 activity = service.getBaseActivity();
        // Only action 1 with result code -1 or -2 removes entries.
        boolean removedEntries = action == 1 && (resultCode == -1 || resultCode == -2);
        if (removedEntries) {
            AppUtils.setSensorMode(2);
            AppUtils.setSensorMode(11);
            ArrayList entries = service.entries;
            // Entries with bit value 4 set in height are removed. The loop walks from the end so
            // that removing one does not shift the indices still to visit. A missing or paused
            // activity is not told about the removal.
            for (int i = entries.size() - 1; i >= 0; i--) {
                RecyclableItem item = (RecyclableItem) entries.get(i);
                if ((item.height & 4) != 0) {
                    entries.remove(i);
                    if (activity != null && !activity.paused) {
                        activity.removeEntryAndRefresh(item, true);
                    }
                    item.reset();
                    service.onEntryRemoved(item);
                }
            }
        }
        service.removeTask(this);
        // Service state is cleared before the reply is applied below, whichever branch follows.
        service.clearState();
        if (state.success && apiStatusResponse != null) {
            OrderInfo orderInfo = apiStatusResponse.status;
            if (orderInfo != null) {
                // After a removal, App.initialized becomes false only when order info arrived. The
                // branches with no info or a failed reply set it to true instead.
                if (removedEntries) {
                    App.initialized = false;
                }
                service.applyOrderInfo(orderInfo, state, regionKey, pendingItems, 1);
                // A reply with no orders, for an action other than 1 and while ProtocolUtil is not
                // ready, ends the request here.
                if (action != 1 && orderInfo.orders == null && !ProtocolUtil.ready) {
                    service.finishRequest();
                }
                if (Intrinsics.areEqual(regionKey, App.xLabel)) {
                    // With no visible activity, a non-negative result code is queued as a message
                    // of type 11. It carries the reply text, the success value, both review lists,
                    // the comment, position, paid and price as extras.
                    if (activity == null || activity.paused) {
                        if (resultCode >= 0) {
                            String message = apiStatusResponse.message;
                            int success = apiStatusResponse.success;
                            // A null reply message becomes an empty string before it goes to
                            // MessagePool.obtain.
                            RecyclableItem item = MessagePool.obtain(message == null ? "" : message);
                            item.width = 13;
                            item.url = regionKey;
                            item.putIntExtra(success, "success");
                            if (negativeReviews != null) {
                                item.getExtras().putStringArray("review_negative", (String[]) negativeReviews.toArray(new String[0]));
                            }
                            if (positiveReviews != null) {
                                item.getExtras().putStringArray("review_positive", (String[]) positiveReviews.toArray(new String[0]));
                            }
                            item.getExtras().putString("comment", comment);
                            item.putIntExtra(position, "position");
                            item.putIntExtra(paid, "paid");
                            item.putIntExtra(price, "price");
                            service.showMessage(item, 11, false, true);
                        }
                    } else if (resultCode == -3) {
                        String message = apiStatusResponse.message;
                        message = message != null && message.length() != 0 ? message : service.getString(StringIds.CanNotCancelOrderFmt, service.getString(TextFormats.formatText(App.yLabel, 3, true)));
                        RecyclableItem item = MessagePool.obtain(message);
                        item.color = -1;
                        item.offsetX = 5;
                        service.showMessage(item, 0, false, false);
                        return;
                    } else if (resultCode >= 0) {
                        // Other non-negative codes pass the reply fields straight to the visible
                        // activity's dialog handler.
                        activity.onDialogData(regionKey, apiStatusResponse.message, apiStatusResponse.success, negativeReviews, positiveReviews, comment, position, paid, price);
                    }
                }
            } else {
                // A successful reply without order info marks the app initialized again after a
                // removal and ends the request. A failed reply does the same in the branch below.
                if (removedEntries) {
                    App.initialized = true;
                }
                service.finishRequest();
            }
        } else {
            if (removedEntries) {
                App.initialized = true;
            }
            service.finishRequest();
        }
        // The UI refresh is only needed when entries were removed above.
        if (removedEntries) {
            service.refreshUi();
        }
    }

    @Override
    public final Object transform(Object obj) {
        // Fills the checksums of the decoded reply's order status and returns the same reply
        // object.
        ApiStatusResponse apiStatusResponse = (ApiStatusResponse) obj;
        NetInfo.fillChecksums(apiStatusResponse.status);
        return apiStatusResponse;
    }

    @Override
    public final void onReady() {
        // Blocks the calling thread for 500 ms.
        SystemClock.sleep(500L);
    }

    @Override
    public final void run() {
        String str = this.regionKey;
        int i = this.action;
        int i2 = this.resultCode;
        DriverService service = this.service;
        // The delayed retry does nothing if the service's current request has moved to another
        // region, action or result code since it was scheduled. Unlike handleResponse, it does not
        // check the stopped flag.
        if (service.activeRequest == null || !Intrinsics.areEqual(str, service.currentRegion) || i != service.currentAction || i2 != service.currentResultCode) {
            return;
        }
        // Action 2 is resent through sendOrderRequest with the coordinates, extra and file name.
        // Every other action restarts through startRequest with the stored factor, reviews,
        // comment and position.
        if (i != 2) {
            service.startRequest(str, this.fileName, this.posX, this.posY, i, i2, false, this.priceFactor, this.negativeReviews, this.positiveReviews, this.comment, this.position, 0, this.extra);
        } else {
            service.sendOrderRequest(this.posX, this.posY, this.extra, str, this.fileName, false);
        }
    }
}
