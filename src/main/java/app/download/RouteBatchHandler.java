package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.search.ApiRequester;

import com.graphhopper.GraphHopperAPI;

import app.model.Order;
import app.model.ChatMessage;
import app.model.OrderSortKeys;
import app.ui4.MainThread;
import kotlin.jvm.internal.Intrinsics;
import geo.GeoPoint2;
import app.tasks.HandlerRunnable;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.ArrayIteratorKt;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Worker-thread handler for route batches. Codes 3, 2 and 1 take a snapshot of DistanceHelper under
 * its requests lock and process it outside the lock; 20 stores the pending task; 10 shuts the
 * looper down.
 */
public final class RouteBatchHandler extends Handler {
    public final int queueType;
    public RouteHandler pendingTask;
    /**
     * Scratch list for messages, reused across batches and cleared once copied into the result
     * array.
     */
    public final ArrayList pending;

    /**
     * Last position seen by code 3; kept apart from lastLatitude/lastLongitude, which code 2
     * updates and code 1 only reads.
     */
    public double prevLatitude;
    public double prevLongitude;
    public double lastLatitude;
    public double lastLongitude;

    public RouteBatchHandler(Looper looper, int queueType) {
        super(looper);
        this.queueType = queueType;
        this.pending = new ArrayList();
    }

    // Works out the distance count of a route; routed distances are handed to the
    // pending handler when it has a free slot, otherwise computed directly.
    public static void resolveRoute(
            ApiRequester client,
            GraphHopperAPI guardApi,
            Order route,
            long flags,
            double eLat, double eLng,
            int bearing,
            int radius,
            int speedKmh,
            GeoPoint2 mapPoint,
            long now,
            RouteHandler handler,
            String coord1, String coord2, String coord3) {
        // Besides real distances, resultCount carries markers: with timeMs set it is 2 (stale <=
        // 0), speedKmh + 1 (stale == 1) or -2; with no destination it is 1, speedKmh or -1.
        // availableCount is forced to 0 for every marker.
        int resultCount;
        if (route.timeMs != 0L) {
            resultCount = route.stale;
            if (resultCount > 0) {
                if (resultCount == 1) {
                    resultCount = speedKmh + 1;
                } else {
                    resultCount = -2;
                }
            } else {
                resultCount = 2;
            }
            route.availableCount = 0;
        } else {
            if (mapPoint == null) {
                GeoPoint2[] cached;
                // A destination is taken from cached points before any string is parsed: badges,
                // hints, notes, tips, then coord1, coord2, coord3.
                if ((cached = route.cachedBadges) != null && cached.length != 0) {
                    mapPoint = cached[0];
                } else if (((cached = route.cachedHints) != null && cached.length != 0)) {
                    mapPoint = cached[0];
                } else if (((cached = route.cachedNotes) != null && cached.length != 0)) {
                    mapPoint = (GeoPoint2) ArraysKt.firstOrNull(cached);
                } else if (((cached = route.cachedTips) != null && cached.length != 0)) {
                    mapPoint = (GeoPoint2) ArraysKt.firstOrNull(cached);
                } else if (coord1 != null) {
                    // Indexing [0] relies on parsePoints returning at least one point; the parsed
                    // array is cached on the route for later lookups.
                    route.cachedBadges = app.ui4.AppUtils.parsePoints(coord1);
                    mapPoint = route.cachedBadges[0];
                } else if (coord2 != null) {
                    route.cachedHints = app.ui4.AppUtils.parsePoints(coord2);
                    mapPoint = route.cachedHints[0];
                } else if (coord3 != null) {
                    route.cachedNotes = app.ui4.AppUtils.parsePoints(coord3);
                    // For epTo points the last parsed point is the destination, not the first.
                    mapPoint = route.cachedNotes[route.cachedNotes.length - 1];
                }
            }
            if (mapPoint == null) {
                int s = route.stale;
                if (s <= 0) {
                    resultCount = 1;
                } else if (s == 1) {
                    resultCount = speedKmh;
                } else {
                    resultCount = -1;
                }
                route.availableCount = 0;
            } else {
                double destLat = mapPoint.getLatitude();
                double destLng = mapPoint.getLongitude();
                // The cast truncates and Math.max keeps the count at least 1, so a resolved
                // distance never looks like the 0 that callers treat as "no count yet"; 0.4
                // becomes 1.
                resultCount = Math.max(1, (int) AppUtils.distanceBetween(eLat, eLng, destLat, destLng));
                // Within 50, or with any 0x1002440 bit set and disabledId 0, the straight-line
                // distance counts as available. The callers clear those bits when exclusive is
                // set, which closes the second path.
                if (resultCount <= 50.0 || ((flags & 0x1002440L) != 0L && route.disabledId == 0)) {
                    route.availableCount = resultCount;
                } else if (resultCount >= radius && (flags & 0xC000001L) != 0x0C000001L) {
                    route.availableCount = 0;
                    // A distance equal to speedKmh or speedKmh + 1 would read as one of the stale
                    // markers, so it moves to speedKmh + 2; with speedKmh 30, a distance of 31 is
                    // stored as 32.
                    if (resultCount == speedKmh || resultCount == speedKmh + 1) {
                        resultCount = speedKmh + 2;
                    }
                } else if (guardApi != null && SystemClock.uptimeMillis() - now <= 3000L) {
                    // The pending handler has two slots, first and second. When both are taken, or
                    // there is no handler, the distance is computed inline by
                    // DistanceHelper.computeRoute.
                    if (handler != null) {
                        synchronized (handler) {
                            boolean queued = true;
                            if (handler.firstRoute == null) {
                                handler.firstRoute = route;
                                handler.firstLat = eLat;
                                handler.firstLng = eLng;
                                handler.firstBearing = bearing;
                                handler.firstDestLat = destLat;
                                handler.firstDestLng = destLng;
                            } else if (handler.secondRoute == null) {
                                handler.secondRoute = route;
                                handler.secondLat = eLat;
                                handler.secondLng = eLng;
                                handler.secondBearing = bearing;
                                handler.secondDestLat = destLat;
                                handler.secondDestLng = destLng;
                            } else {
                                queued = false;
                            }
                            if (queued) {
                                Reference apiRef = handler.apiRef;
                                // The weak references are replaced only when they point elsewhere,
                                // so a batch using the same router and client reuses them.
                                if (apiRef == null || apiRef.get() != guardApi) {
                                    handler.apiRef = new WeakReference<>(guardApi);
                                }
                                Reference clientRef = handler.clientRef;
                                if (clientRef == null || clientRef.get() != client) {
                                    handler.clientRef = new WeakReference<>(client);
                                }
                                handler.speedKmh = speedKmh;
                                handler.sendEmptyMessage(20);
                                // The handler computes the distance later; defaultCount is left as it is.
                                return;
                            }
                        }
                    }
                    DistanceHelper.computeRoute(route, eLat, eLng, bearing, destLat, destLng, speedKmh, guardApi);
                } else {
                    route.availableCount = 0;
                }
            }
        }
        route.defaultCount = resultCount;
    }

    // Looks up a known route with the same name, takes over what it already knows
    // and resolves the new route when needed.
    public static void mergeRequest(
            ApiRequester client,
            GraphHopperAPI guardApi,
            Order[] existingRoutes,
            int existingCount,
            Order newRoute,
            String name,
            long flags,
            double lat, double lng,
            int bearing,
            int radius,
            int speedKmh,
            long now,
            RouteHandler handler,
            boolean distanceFlag) {
        // Empty strings become null so the later null checks treat them as absent.
        String coord1 = newRoute.epTo;
        if (coord1 != null && coord1.length() == 0) coord1 = null;
        String coord2 = newRoute.ep;
        if (coord2 != null && coord2.length() == 0) coord2 = null;
        String coord3 = newRoute.epPoints;
        if (coord3 != null && coord3.length() == 0) coord3 = null;

        boolean forceUpdate = distanceFlag;
        boolean notFound = false;
        GeoPoint2 mapPoint = null;
        int idx = 0;
        // Only the first route with a matching name is examined; every path after a name match
        // breaks. notFound is true only when no name matches, which is immediate when
        // existingCount is 0.
        while (true) {
            if (idx >= existingCount) {
                mapPoint = null;
                notFound = true;
                break;
            }
            Intrinsics.checkNotNull(existingRoutes);
            Order existing = existingRoutes[idx];
            if (!Intrinsics.areEqual(name, existing.name)) {
                idx++;
                continue;
            }
            if (Intrinsics.areEqual(newRoute, existing)) {
                // A route already known keeps its counts unless the count is 0, it is stale, or it
                // is in range with a router, not yet available, and has points to route to.
                if (!forceUpdate) {
                    int count = newRoute.defaultCount;
                    if (count != 0 && newRoute.stale == 0) {
                        if (1 > count || count > radius || guardApi == null || newRoute.availableCount > 0) {
                            break;
                        }
                        if (newRoute.timeMs == 0L
                                && coord3 == null && coord2 == null && coord1 == null
                                && ((newRoute.cachedBadges == null || newRoute.cachedBadges.length == 0)
                                && (newRoute.cachedHints == null || newRoute.cachedHints.length == 0)
                                && (newRoute.cachedNotes == null || newRoute.cachedNotes.length == 0))) {
                            break;
                        }
                    }
                    mapPoint = null;
                    forceUpdate = true;
                }
            } else {
                // Different route with the same name: reuse its waypoints and counts
                if (coord3 != null
                        && (existing.cachedBadges != null && existing.cachedBadges.length != 0)
                        && Intrinsics.areEqual(coord3, existing.epPoints)) {
                    newRoute.cachedBadges = existing.cachedBadges;
                    mapPoint = newRoute.cachedBadges[0];
                }
                if (coord2 != null
                        && (existing.cachedHints != null && existing.cachedHints.length != 0)
                        && Intrinsics.areEqual(coord2, existing.ep)) {
                    newRoute.cachedHints = existing.cachedHints;
                    if (mapPoint == null) {
                        mapPoint = newRoute.cachedHints[0];
                    }
                }
                if (coord1 != null
                        && (existing.cachedNotes != null && existing.cachedNotes.length != 0)
                        && Intrinsics.areEqual(coord1, existing.epTo)) {
                    newRoute.cachedNotes = existing.cachedNotes;
                    if (mapPoint == null) {
                        mapPoint = newRoute.cachedNotes[newRoute.cachedNotes.length - 1];
                    }
                }
                if (existing.cachedTips != null) {
                    newRoute.cachedTips = existing.cachedTips;
                }
                // Counts are taken over only when both routes share the same stale state; an
                // available count ends the search without forcing a new resolve.
                if (existing.defaultCount != 0 && newRoute.stale == existing.stale) {
                    newRoute.defaultCount = existing.defaultCount;
                    if (existing.availableCount > 0) {
                        newRoute.availableCount = existing.availableCount;
                        newRoute.pendingCount = existing.pendingCount;
                        break;
                    }
                    if (forceUpdate || existing.defaultCount <= 0 || existing.defaultCount > radius || guardApi == null) {
                        break;
                    }
                    if (coord3 == null && coord2 == null && coord1 == null
                            && ((newRoute.cachedBadges == null || newRoute.cachedBadges.length == 0)
                            && (newRoute.cachedHints == null || newRoute.cachedHints.length == 0)
                            && (newRoute.cachedNotes == null || newRoute.cachedNotes.length == 0))) {
                        break;
                    }
                }
                // Reached when the counts could not be reused, so the route is resolved again.
                forceUpdate = true;
            }
            break;
        }

        if (forceUpdate) {
            // The call passes coord3, coord2, coord1 in that order, so inside resolveRoute coord1
            // is epPoints (matching cachedBadges), coord2 is ep (cachedHints) and coord3 is epTo
            // (cachedNotes).
            resolveRoute(client, guardApi, newRoute, flags, lat, lng, bearing, radius, speedKmh, mapPoint, now, handler, coord3, coord2, coord1);
        } else {
            int count = newRoute.defaultCount;
            // && binds tighter than ||: this reads (notFound && count == 0) || stale != 0 || ((in
            // range || all 0xC000001 bits set) && guardApi != null && availableCount <= 0).
            if (notFound && count == 0 || newRoute.stale != 0
                    || (1 <= count && count <= radius || (flags & 0xC000001L) == 0x0C000001L)
                    && guardApi != null && newRoute.availableCount <= 0) {
                resolveRoute(client, guardApi, newRoute, flags, lat, lng, bearing, radius, speedKmh, mapPoint, now, handler, coord3, coord2, coord1);
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                // Process the queued routes together with the queued messages.
                ArrayList requests = DistanceHelper.requests;
                ArrayList points = DistanceHelper.points;
                int pointCount;
                int reqCount;
                WeakReference callbackRef;
                ApiRequester client;
                ArrayList orders;
                Reference guardRef;
                Order[] pendingRoutes;
                double latPos;
                double lngPos;
                int bearing;
                ArrayList canceled;
                boolean allowMode;
                long time;
                int mode;
                long key;
                int settings;
                boolean distanceFlag;
                boolean firstTime;
                synchronized (requests) {
                    DistanceHelper.pendingBatch = false;
                    // Code 3 runs only for request type 2; codes 2 and 1 return for that type, so
                    // each batch is handled by one path.
                    if (DistanceHelper.requestType != 2) return;
                    pointCount = points.size();
                    reqCount = requests.size();
                    if (pointCount <= 0 && reqCount <= 0) return;
                    callbackRef = DistanceHelper.callback;
                    client = callbackRef != null ? (ApiRequester) callbackRef.get() : null;
                    // With no callback left the queued input is dropped, since there is nowhere to
                    // deliver a result.
                    if (client == null) {
                        if (pointCount > 0) points.clear();
                        if (reqCount > 0) requests.clear();
                        return;
                    }
                    DistanceHelper.queued++;

                    // Collect routes
                    orders = DistanceHelper.obtainList();
                    if (pointCount > 0) {
                        orders.ensureCapacity(pointCount);
                        for (int i = 0; i < pointCount; i++) orders.add(points.get(i));
                        points.clear();
                    }

                    guardRef = DistanceHelper.hopperRef;
                    pendingRoutes = DistanceHelper.pending;
                    latPos = DistanceHelper.lastLat;
                    lngPos = DistanceHelper.lastLng;
                    bearing = DistanceHelper.lastMode;

                    // Collect messages
                    canceled = this.pending;
                    if (reqCount > 0) {
                        for (int i = 0; i < reqCount; i++) canceled.add(requests.get(i));
                        requests.clear();
                    }
                    allowMode = DistanceHelper.lastHasHeading;
                    time = DistanceHelper.lastTime;
                    // lastTime is consumed here so only one dispatch carries it.
                    if (time != 0L) DistanceHelper.lastTime = 0L;
                    mode = DistanceHelper.generation;
                    key = DistanceHelper.lastRunTime;
                    settings = DistanceHelper.appVersion;
                    distanceFlag = DistanceHelper.lastAllowFlag;
                    firstTime = DistanceHelper.skipMerge;
                }

                double prevLat = this.prevLatitude;
                double prevLng = this.prevLongitude;
                // A zero coordinate counts as no previous fix, so the first batch always counts as
                // moved; otherwise moving at least 100 does.
                boolean moved = prevLat == 0.0 || prevLng == 0.0
                        || AppUtils.distanceBetween(prevLat, prevLng, latPos, lngPos) >= 100.0;
                prevLatitude = latPos;
                prevLongitude = lngPos;

                GraphHopperAPI guardApi = guardRef != null ? (GraphHopperAPI) guardRef.get() : null;
                RouteHandler handler = pendingTask;
                int radius = App.nearRadius;
                int speed = App.staleTimeout;
                long now = SystemClock.uptimeMillis();
                boolean exclusive = (settings & 0x1400) != 0;

                for (int i = 0; i < pointCount; i++) {
                    Order route = (Order) orders.get(i);
                    String name = route.name;
                    if (name == null || name.length() == 0) continue;
                    long flags = route.flags;
                    // Exclusive mode clears the 0x1002440 bits, so resolveRoute cannot take the
                    // short-distance path for these routes.
                    if (exclusive) flags &= ~0x1002440L;
                    long newFlags = flags & 0xC000001L;
                    ApiRequester hc = client;
                    GraphHopperAPI api = guardApi;
                    // The router stays only when all or none of the 0xC000001 bits are set; with
                    // none set it also needs distanceFlag or a queued message owning the route.
                    if (newFlags != 0x0C000001L) {
                        if (newFlags == 0L) {
                            if (!distanceFlag) {
                                // Only routes of a queued message may use the router
                                boolean keep = false;
                                for (int j = 0; j < reqCount; j++) {
                                    if (Intrinsics.areEqual(((ChatMessage) canceled.get(j)).order, route)) {
                                        keep = true;
                                        break;
                                    }
                                }
                                if (!keep) api = null;
                            }
                        } else {
                            api = null;
                        }
                    }
                    // No known routes are passed, so every route goes through the not-found path
                    // of mergeRequest.
                    mergeRequest(hc, api, null, 0, route, name, flags, latPos, lngPos, bearing, radius, speed, now, handler, moved);
                }
                // Routes queued into the handler's slots during the loop are sent off in one call
                // here.
                if (handler != null) handler.dispatch();
                OrderSortKeys.layoutAll(pointCount, orders, exclusive);
                Order[] resolvedRoutes = pendingRoutes;
                // Known routes go to the callback only when they line up one to one with this
                // batch.
                if (resolvedRoutes != null && resolvedRoutes.length != pointCount) {
                    resolvedRoutes = null;
                }
                ChatMessage[] result;
                if (reqCount > 0) {
                    result = new ChatMessage[reqCount];
                    for (int i = 0; i < reqCount; i++) result[i] = (ChatMessage) canceled.get(i);
                    canceled.clear();
                } else {
                    result = null;
                }
                Intrinsics.checkNotNull(callbackRef);
                MainThread.runOnMain(new FilterArrayDispatchTask(
                        callbackRef, orders, resolvedRoutes, result, allowMode, time,
                        2, mode, key, firstTime, radius, speed));
                break;
            }
            case 2: {
                // Process the queued routes.
                ArrayList points = DistanceHelper.points;
                int requestType;
                int pointCount;
                WeakReference callbackRef;
                ApiRequester client;
                ArrayList orders;
                Reference guardRef;
                Order[] pendingRoutes;
                int bearing;
                double latPos;
                double lngPos;
                boolean allowMode;
                long time;
                int mode;
                long key;
                int settings;
                boolean firstTime;
                synchronized (DistanceHelper.requests) {
                    DistanceHelper.pendingSubmit = false;
                    requestType = DistanceHelper.requestType;
                    if (requestType == 2) return;
                    pointCount = points.size();
                    if (pointCount <= 0) return;
                    callbackRef = DistanceHelper.callback;
                    client = callbackRef != null ? (ApiRequester) callbackRef.get() : null;
                    if (client == null) {
                        points.clear();
                        return;
                    }
                    DistanceHelper.queued++;

                    orders = DistanceHelper.obtainList();
                    orders.ensureCapacity(pointCount);
                    for (int i = 0; i < pointCount; i++) orders.add(points.get(i));
                    points.clear();

                    // When lastAllowFlag is set this path gets no router at all.
                    guardRef = DistanceHelper.lastAllowFlag ? null : DistanceHelper.hopperRef;
                    pendingRoutes = DistanceHelper.pending;
                    latPos = DistanceHelper.lastLat;
                    lngPos = DistanceHelper.lastLng;
                    bearing = DistanceHelper.lastMode;
                    allowMode = DistanceHelper.lastHasHeading;
                    time = DistanceHelper.lastTime;
                    if (time != 0L) DistanceHelper.lastTime = 0L;
                    mode = DistanceHelper.generation;
                    key = DistanceHelper.lastRunTime;
                    settings = DistanceHelper.appVersion;
                    firstTime = DistanceHelper.skipMerge;
                }

                boolean moved = this.lastLatitude == 0.0 || this.lastLongitude == 0.0
                        || AppUtils.distanceBetween(this.lastLatitude, this.lastLongitude, latPos, lngPos) >= 100.0;

                this.lastLatitude = latPos;
                this.lastLongitude = lngPos;

                int pendingLen = pendingRoutes != null ? pendingRoutes.length : 0;
                GraphHopperAPI guardApi = guardRef != null ? (GraphHopperAPI) guardRef.get() : null;
                RouteHandler handler = pendingTask;
                int radius = App.nearRadius;
                int speed = App.staleTimeout;
                long now = SystemClock.uptimeMillis();
                boolean exclusive = (settings & 0x1400) != 0;

                for (int i = 0; i < pointCount; i++) {
                    Order route = (Order) orders.get(i);
                    String name = route.name;
                    if (name == null || name.length() == 0) continue;
                    long flags2 = route.flags;
                    if (exclusive) flags2 &= ~0x1002440L;
                    long newFlags = flags2 & 0xC000001L;
                    ApiRequester hc = client;
                    GraphHopperAPI api = null;
                    // Only routes with all or none of the 0xC000001 bits set may use the router
                    // here.
                    if (newFlags == 0x0C000001L || newFlags == 0L) api = guardApi;
                    mergeRequest(hc, api, pendingRoutes, pendingLen, route, name, flags2, latPos, lngPos, bearing, radius, speed, now, handler, moved);
                }
                if (handler != null) handler.dispatch();
                OrderSortKeys.layoutAll(pointCount, orders, exclusive);
                // The known routes are passed on only when the batch has the same length.
                Order[] resolvedRoutes = pendingRoutes != null && pointCount == pendingLen
                        ? pendingRoutes : null;
                Intrinsics.checkNotNull(callbackRef);
                MainThread.runOnMain(new FilterDispatchTask(
                        callbackRef, orders, resolvedRoutes, allowMode, time,
                        requestType, mode, key, firstTime, radius, speed));
                break;
            }
            case 1: {
                // Match the queued messages against the pending routes.
                ArrayList requests = DistanceHelper.requests;
                int reqType;
                int size;
                WeakReference callbackRef;
                ApiRequester client;
                Reference guardRef;
                Order[] pendingRoutes;
                double latPos;
                double lngPos;
                int bearing;
                ArrayList cancelled;
                long time;
                int mode;
                long key;
                int settings;
                synchronized (requests) {
                    DistanceHelper.pendingCancel = false;
                    reqType = DistanceHelper.requestType;
                    if (reqType == 2) return;
                    size = requests.size();
                    if (size <= 0) return;
                    callbackRef = DistanceHelper.callback;
                    client = callbackRef != null ? (ApiRequester) callbackRef.get() : null;
                    if (client == null) {
                        requests.clear();
                        return;
                    }
                    DistanceHelper.queued++;

                    guardRef = DistanceHelper.hopperRef;
                    pendingRoutes = DistanceHelper.pending;
                    latPos = DistanceHelper.lastLat;
                    lngPos = DistanceHelper.lastLng;
                    bearing = DistanceHelper.lastMode;
                    cancelled = this.pending;
                    for (int i = 0; i < size; i++) cancelled.add(requests.get(i));
                    requests.clear();
                    time = DistanceHelper.lastTime;
                    if (time != 0L) DistanceHelper.lastTime = 0L;
                    mode = DistanceHelper.generation;
                    key = DistanceHelper.lastRunTime;
                    settings = DistanceHelper.appVersion;
                }

                GraphHopperAPI guardApi = guardRef != null ? (GraphHopperAPI) guardRef.get() : null;
                RouteHandler handler = pendingTask;
                int radius = App.nearRadius;
                int speed = App.staleTimeout;
                ArrayList orders = DistanceHelper.obtainList();
                int pendingLen;
                if (pendingRoutes == null) {
                    pendingLen = 0;
                } else {
                    // orders starts as a copy of the known routes so matching routes can be
                    // replaced in place and new ones appended.
                    Iterator iter = ArrayIteratorKt.iterator(pendingRoutes);
                    while (iter.hasNext()) orders.add((Order) iter.next());
                    pendingLen = orders.size();
                }

                double prevLat = this.lastLatitude;
                double prevLng = this.lastLongitude;
                boolean moved = !(prevLat != 0.0 && prevLng != 0.0)
                        || AppUtils.distanceBetween(prevLat, prevLng, latPos, lngPos) >= 100.0;

                long now = SystemClock.uptimeMillis();
                boolean exclusive = (settings & 0x1400) != 0;

                // Newest message first; each route replaces the known route it matches or is appended
                for (int i = size - 1; i > -1; i--) {
                    ChatMessage msg2 = (ChatMessage) cancelled.get(i);
                    Order route = msg2.order;
                    String name = msg2.contextId;
                    // A message without contextId takes the route name and keeps it; the message
                    // must carry a route.
                    if (name == null || name.length() == 0) {
                        Intrinsics.checkNotNull(route);
                        name = route.name;
                        msg2.contextId = name;
                    }
                    if (name == null || name.length() == 0) continue;
                    Intrinsics.checkNotNull(route);
                    long flags2 = route.flags;
                    if (exclusive) flags2 &= ~0x1002440L;
                    String coord1 = route.epTo;
                    if (coord1 != null && coord1.length() == 0) coord1 = null;
                    String coord2 = route.ep;
                    if (coord2 != null && coord2.length() == 0) coord2 = null;
                    String coord3 = route.epPoints;
                    if (coord3 != null && coord3.length() == 0) coord3 = null;

                    boolean forceUpdate;
                    boolean notFound = false;
                    GeoPoint2 mapPoint = null;
                    int idx = 0;
                    while (true) {
                        if (idx >= pendingLen) {
                            // A route with no known match is resolved again only if the position
                            // moved, otherwise by the count checks below.
                            forceUpdate = moved;
                            notFound = true;
                            idx = -1;
                            mapPoint = null;
                            break;
                        }
                        Order existing = (Order) orders.get(idx);
                        if (!Intrinsics.areEqual(name, existing.name)) {
                            idx++;
                            continue;
                        }
                        if (!Intrinsics.areEqual(route, existing)) {
                            if (coord3 != null
                                    && (existing.cachedBadges != null && existing.cachedBadges.length != 0)
                                    && Intrinsics.areEqual(coord3, existing.epPoints)) {
                                route.cachedBadges = existing.cachedBadges;
                                mapPoint = route.cachedBadges[0];
                            }
                            if (coord2 != null
                                    && (existing.cachedHints != null && existing.cachedHints.length != 0)
                                    && Intrinsics.areEqual(coord2, existing.ep)) {
                                route.cachedHints = existing.cachedHints;
                                if (mapPoint == null) {
                                    mapPoint = route.cachedHints[0];
                                }
                            }
                            if (coord1 != null
                                    && (existing.cachedNotes != null && existing.cachedNotes.length != 0)
                                    && Intrinsics.areEqual(coord1, existing.epTo)) {
                                route.cachedNotes = existing.cachedNotes;
                                if (mapPoint == null) {
                                    mapPoint = (GeoPoint2) ArraysKt.firstOrNull(route.cachedNotes);
                                }
                            }
                            if (existing.cachedTips != null) {
                                route.cachedTips = existing.cachedTips;
                            }
                            if (existing.defaultCount != 0 && route.stale == existing.stale) {
                                route.defaultCount = existing.defaultCount;
                                if (existing.availableCount > 0) {
                                    route.availableCount = existing.availableCount;
                                    route.pendingCount = existing.pendingCount;
                                    // An available count taken over is refreshed only after a
                                    // move.
                                    forceUpdate = moved;
                                } else if (!moved && existing.defaultCount > 0 && existing.defaultCount <= radius && guardApi != null) {
                                    forceUpdate = !(coord3 == null && coord2 == null && coord1 == null
                                            && ((route.cachedBadges == null || route.cachedBadges.length == 0)
                                            && (route.cachedHints == null || route.cachedHints.length == 0)
                                            && (route.cachedNotes == null || route.cachedNotes.length == 0)));
                                } else {
                                    forceUpdate = moved;
                                }
                            } else {
                                forceUpdate = true;
                            }
                        } else if (!moved) {
                            int count = route.defaultCount;
                            if (count != 0 && route.stale == 0) {
                                if (1 > count || count > radius || guardApi == null || route.availableCount > 0) {
                                    forceUpdate = false;
                                } else if (route.timeMs == 0L
                                        && coord3 == null && coord2 == null && coord1 == null) {
                                    forceUpdate = !((route.cachedBadges == null || route.cachedBadges.length == 0)
                                            && (route.cachedHints == null || route.cachedHints.length == 0)
                                            && (route.cachedNotes == null || route.cachedNotes.length == 0));
                                } else {
                                    forceUpdate = true;
                                }
                            } else {
                                forceUpdate = true;
                            }
                        } else {
                            forceUpdate = true;
                        }
                        break;
                    }

                    if (forceUpdate) {
                        resolveRoute(client, guardApi, route, flags2, latPos, lngPos, bearing, radius, speed, mapPoint, now, handler, coord3, coord2, coord1);
                    } else if (notFound) {
                        int count = route.defaultCount;
                        if (count == 0 || route.stale != 0
                                || 1 <= count && count <= radius && guardApi != null && route.availableCount <= 0) {
                            resolveRoute(client, guardApi, route, flags2, latPos, lngPos, bearing, radius, speed, mapPoint, now, handler, coord3, coord2, coord1);
                        }
                    }
                    // idx -1 marks a route not found, which is appended and extends pendingLen.
                    if (idx >= 0) {
                        orders.set(idx, route);
                    } else {
                        orders.add(route);
                        pendingLen++;
                    }
                }

                if (handler != null) handler.dispatch();
                OrderSortKeys.layoutAll(pendingLen, orders, exclusive);
                ChatMessage[] result = new ChatMessage[size];
                for (int i = 0; i < size; i++) result[i] = (ChatMessage) cancelled.get(i);
                cancelled.clear();
                // pendingLen only grows from the known length, so the known routes are passed on
                // only when nothing was appended.
                Order[] resolvedRoutes = pendingRoutes != null && pendingRoutes.length >= pendingLen
                        ? pendingRoutes : null;
                Intrinsics.checkNotNull(callbackRef);
                MainThread.runOnMain(new FilterArrayDispatchTask(
                        callbackRef, orders, resolvedRoutes, result, false, time,
                        reqType, mode, key, true, radius, speed));
                break;
            }
            case 20: {
                // Set pending handler task (on worker thread).
                Object obj = msg.obj;
                RouteHandler task = obj instanceof RouteHandler ? (RouteHandler) obj : null;
                if (task != null) {
                    pendingTask = task;
                    int qt = this.queueType;
                    ArrayList requests = DistanceHelper.requests;
                    MainThread.runOnMain(new HandlerRunnable(qt, this, 2));
                }
                break;
            }
            case 10: {
                // Terminate.
                Handler prev = pendingTask;
                if (prev != null) {
                    // The pending task is stopped first and cleared, so no further work is queued
                    // to it before this looper quits.
                    prev.sendEmptyMessage(10);
                    pendingTask = null;
                }
                getLooper().quit();
                break;
            }
        }
    }
}
