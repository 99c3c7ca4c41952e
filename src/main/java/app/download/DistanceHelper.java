/*
 * Queues route-distance work for a background RouteBatchHandler and keeps, in static fields, the
 * request state that handler reads. requestDistances and requestBatch copy their arguments into
 * those fields while holding the requests monitor, then post one message (2 or 3). Repeated calls
 * made before the handler runs only overwrite the fields, so one message serves all of them. While
 * handler is null, each request call instead starts the worker through startWorker and returns
 * false. cancelPending, clear and shutdown reset the state and drop queued messages; computeRoute
 * runs one GraphHopper query for an order, and obtainList and recycleList pool ArrayLists.
 */
package app.download;

import android.os.Handler;
import android.os.SystemClock;
import android.util.LongSparseArray;

import app.App;
import app.AppUtils;

import app.model.Order;
import app.model.ChatMessage;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.GraphHopperAPI;
import com.graphhopper.PathWrapper;
import com.graphhopper.util.PointList;
import com.graphhopper.util.exceptions.ConnectionNotFoundException;
import com.graphhopper.util.exceptions.PointDistanceExceededException;
import com.graphhopper.util.exceptions.PointNotFoundException;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ThreadPoolDispatcherKt;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;

public abstract class DistanceHelper {
    /**
     * Weak reference, so keeping the caller's callback here does not keep it reachable; it is
     * replaced on every request and nulled by shutdown.
     */
    public static WeakReference callback;
    /**
     * The GraphHopper is also held weakly, so the graph can be collected once the caller drops it.
     */
    public static WeakReference hopperRef;
    /**
     * Order array passed with the last request; clear, cancelPending and shutdown set it to null.
     */
    public static Order[] pending;
    /**
     * Set by startWorker and reset by shutdown, so startWorker launches another worker only after
     * a shutdown.
     */
    public static boolean workerStarted;
    public static RouteBatchHandler handler;
    /**
     * Incremented by startWorker and again by shutdown; the value current at launch is handed to
     * LooperStarter.
     */
    public static int generation;
    /**
     * Position, mode, heading flag and time of the latest request, overwritten by each
     * requestDistances or requestBatch call.
     */
    public static double lastLat;
    public static double lastLng;
    public static int lastMode;
    /**
     * -1 after requestDistances and 2 after requestBatch; cancelPending does nothing while it is
     * 2.
     */
    public static int requestType;
    public static boolean lastHasHeading;
    public static long lastTime;
    /**
     * Bumped whenever queued work is dropped: by cancelPending, by clear when something was
     * pending, and by shutdown.
     */
    public static int cancelCount;
    public static long lastRunTime;
    public static int appVersion;
    /**
     * Set when requestDistances (pendingSubmit) or requestBatch (pendingBatch) posts its message,
     * and while set, later calls post nothing; cancelPending, clear and shutdown reset them.
     */
    public static boolean pendingSubmit;
    public static boolean pendingBatch;
    public static boolean pendingCancel;
    public static int queued;
    public static boolean lastAllowFlag;
    /**
     * When true, requestDistances does not copy route data from the old orders; requestBatch
     * always sets it true.
     */
    public static boolean skipMerge;
    /**
     * Earliest elapsedRealtime at which computeRoute may log another unexpected error; guarded by
     * errorLock.
     */
    public static long lastErrorTime;
    /**
     * Pending ChatMessage requests; the monitor of this list also guards every request field
     * above.
     */
    public static final ArrayList requests = new ArrayList<>();
    /**
     * Items of the latest request, cleared and rebuilt on each call.
     */
    public static final ArrayList points = new ArrayList<>();
    public static final LongSparseArray cache = new LongSparseArray<>();
    /**
     * Holds up to 10 emptied lists for obtainList.
     */
    public static final ArrayList listPool = new ArrayList<>();
    public static final Object errorLock = new Object();

    /**
     * Returns true when a message 2 was posted or is already pending. Returns false when the old
     * orders already supplied the route data, when there is no handler yet (the worker is started
     * instead), or when items is empty.
     */
    public static final boolean requestDistances(WeakReference callback, GraphHopper hopper, Order[] pending, Order[] items,
            double lat, double lng, int mode, boolean hasHeading, long time, boolean allowFlag, boolean skipMerge) {
        int send = 0;
        if (!skipMerge && pending != null && pending.length != 0) {
            // take route data over from the previous items; stop if every matching item already has it
            int allMatched = 1;
            for (Order item : items) {
                // Only orders with every bit of the mask set (0xc000001 equals 201326593), a
                // non-empty id and defaultCount 0 take part; other orders leave allMatched
                // unchanged.
                if ((item.flags & 0xc000001L) == 201326593L) {
                    String id = item.id;
                    if (id != null && id.length() != 0 && item.defaultCount == 0) {
                        // The first old order with the same id decides. A nonzero defaultCount is
                        // copied, along with availableCount and pendingCount when availableCount
                        // is positive. A missing id or a zero defaultCount clears allMatched.
                        // Example: an item with id "a" and an old "a" with defaultCount 5 and
                        // availableCount 0 gets defaultCount 5 and keeps its own availableCount.
                        Iterator iterator = ArrayIteratorKt.iterator(pending);
                        while (true) {
                            if (iterator.hasNext()) {
                                Order old = (Order) iterator.next();
                                if (!Intrinsics.areEqual(id, old.id)) {
                                    continue;
                                }
                                int status = old.defaultCount;
                                if (status != 0) {
                                    item.defaultCount = status;
                                    int distance = old.availableCount;
                                    if (distance > 0) {
                                        item.availableCount = distance;
                                        item.pendingCount = old.pendingCount;
                                    }
                                    break;
                                }
                            }
                            allMatched = 0;
                            break;
                        }
                    }
                }
            }
            // This also returns false when no order qualified at all.
            if (allMatched != 0) {
                return false;
            }
        }
        Handler handler = DistanceHelper.handler;
        ArrayList requests = DistanceHelper.requests;
        ArrayList points = DistanceHelper.points;
        int length = items.length;
        synchronized (requests) {
            DistanceHelper.callback = callback;
            // Only the callback is kept in this case; none of the other arguments are stored.
            if (handler == null) {
                startWorker();
                return false;
            }
            if (!points.isEmpty()) {
                points.clear();
            }
            points.ensureCapacity(length);
            for (int index = 0; index < length; index++) {
                points.add(items[index]);
            }
            if (!requests.isEmpty()) {
                requests.clear();
            }
            // An empty items array withdraws a queued message 2 instead of posting one.
            if (points.isEmpty()) {
                if (pendingSubmit) {
                    pendingSubmit = false;
                    handler.removeMessages(2);
                }
                return false;
            }
            // The WeakReference is renewed only when the hopper differs from the one held or that
            // one was collected; a null hopper clears it.
            if (hopper == null) {
                hopperRef = null;
            } else {
                Reference ref = hopperRef;
                if (ref == null || !Intrinsics.areEqual(ref.get(), hopper)) {
                    hopperRef = new WeakReference<>(hopper);
                }
            }
            DistanceHelper.pending = pending;
            lastLat = lat;
            lastLng = lng;
            lastMode = mode;
            lastHasHeading = hasHeading;
            lastTime = time;
            requestType = -1;
            // Only the first call since the flag was last reset posts; later calls just refresh
            // the fields the handler reads.
            if (!pendingSubmit) {
                pendingSubmit = true;
                send = 1;
            }
            appVersion = App.appVersion;
            lastAllowFlag = allowFlag;
            DistanceHelper.skipMerge = skipMerge;
        }
        // Posting happens outside the lock, and queued messages 1 and 2 are removed first so only
        // this new message 2 remains.
        if (send != 0) {
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }
        return true;
    }

    /**
     * Submits orders together with ChatMessage requests, moving the entries of messages into
     * requests. Unlike requestDistances, it never merges old route data and posts even for an
     * empty items list. It returns false only when there is no handler yet, after starting the
     * worker.
     */
    public static final boolean requestBatch(WeakReference callback, GraphHopper hopper, Order[] pending, ArrayList items, List messages,
            double lat, double lng, int mode, boolean hasHeading, long time, boolean allowFlag) {
        Handler handler = DistanceHelper.handler;
        ArrayList requests = DistanceHelper.requests;
        ArrayList points = DistanceHelper.points;
        int size = items.size();
        int send;
        synchronized (requests) {
            DistanceHelper.callback = callback;
            send = 0;
            if (handler == null) {
                startWorker();
                return false;
            }
            if (!points.isEmpty()) {
                points.clear();
            }
            points.ensureCapacity(size);
            for (int index = 0; index < size; index++) {
                points.add(items.get(index));
            }
            // keep only requests in state 2, then replace those with the same key
            int count = requests.size();
            if (count > 0) {
                // Walking backwards keeps the indexes of unvisited entries valid while removing;
                // count ends as the number of kept entries.
                for (int index = count - 1; -1 < index; index--) {
                    if (((ChatMessage) requests.get(index)).state != 2) {
                        requests.remove(index);
                        count--;
                    }
                }
            }
            Collection collection = (Collection) messages;
            if (collection != null && !collection.isEmpty()) {
                // Only kept old entries below count are searched, and count drops with each
                // removal, so a key repeated within messages itself is added twice. Example:
                // requests [A key k1 state 2, B key k2 state 1] with messages [C key k1] become
                // [C].
                for (ChatMessage message : (List<ChatMessage>) messages) {
                    String key = message.key;
                    for (int index = 0; index < count; index++) {
                        if (Intrinsics.areEqual(key, ((ChatMessage) requests.get(index)).key)) {
                            requests.remove(index);
                            count--;
                            break;
                        }
                    }
                    requests.add(message);
                }
                // The caller's list is emptied; its messages now live only in requests.
                messages.clear();
            }
            if (hopper == null) {
                hopperRef = null;
            } else {
                Reference ref = hopperRef;
                if (ref == null || !Intrinsics.areEqual(ref.get(), hopper)) {
                    hopperRef = new WeakReference<>(hopper);
                }
            }
            DistanceHelper.pending = pending;
            lastLat = lat;
            lastLng = lng;
            lastMode = mode;
            lastHasHeading = hasHeading;
            lastTime = time;
            // Type 2 makes cancelPending a no-op until requestDistances runs again.
            requestType = 2;
            if (!pendingBatch) {
                pendingBatch = true;
                send = 1;
            }
            appVersion = App.appVersion;
            lastAllowFlag = allowFlag;
            skipMerge = true;
        }
        // Message 3 is posted after any queued 1, 2 or 3 are removed.
        if (send != 0) {
            handler.removeMessages(2);
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        return true;
    }

    /**
     * Drops queued work only when something is pending or queued, the last request was not a
     * batch, and skipMerge is set; otherwise nothing changes. queued itself is not reset. On a
     * cancel, every message and callback of the handler is removed outside the lock.
     */
    public static final void cancelPending() {
        ArrayList requests = DistanceHelper.requests;
        int cancel;
        synchronized (requests) {
            boolean pendingBatch = DistanceHelper.pendingBatch;
            cancel = 0;
            if ((pendingBatch || pendingSubmit || pendingCancel || queued > 0) && (requestType != 2 && skipMerge)) {
                DistanceHelper.pendingBatch = false;
                pendingSubmit = false;
                pendingCancel = false;
                pending = null;
                ArrayList points = DistanceHelper.points;
                if (!points.isEmpty()) {
                    points.clear();
                }
                cancelCount++;
                lastRunTime = 0L;
                if (!requests.isEmpty()) {
                    requests.clear();
                }
                cancel = 1;
            }
        }
        if (cancel != 0) {
            Handler handler = DistanceHelper.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Empties all request state and the cache whether or not anything was pending, bumps
     * cancelCount only when something was pending, and removes every handler message and callback.
     */
    public static final void clear() {
        ArrayList requests = DistanceHelper.requests;
        ArrayList points = DistanceHelper.points;
        synchronized (requests) {
            if (!requests.isEmpty()) {
                requests.clear();
            }
            pending = null;
            if (!points.isEmpty()) {
                points.clear();
            }
            if (pendingBatch || pendingSubmit || pendingCancel || queued > 0) {
                pendingBatch = false;
                pendingSubmit = false;
                pendingCancel = false;
                cancelCount++;
            }
            lastRunTime = 0L;
        }
        Handler handler = DistanceHelper.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LongSparseArray cache = DistanceHelper.cache;
        if (cache.size() != 0) {
            cache.clear();
        }
    }

    /**
     * Fills zero counts of to from from. Notes, hints and badges are copied only when the matching
     * text of to (epTo, ep, epPoints) is non-empty and equal to the text of from; cachedTips is
     * always copied.
     */
    public static final void copyRouteData(Order from, Order to) {
        if (to.defaultCount == 0) {
            to.defaultCount = from.defaultCount;
        }
        if (to.availableCount == 0) {
            to.availableCount = from.availableCount;
        }
        String targetText = to.epTo;
        String sourceText = to.ep;
        String extraText = to.epPoints;
        if (targetText != null && targetText.length() != 0 && Intrinsics.areEqual(targetText, from.epTo)) {
            to.cachedNotes = from.cachedNotes;
        }
        if (sourceText != null && sourceText.length() != 0 && Intrinsics.areEqual(sourceText, from.ep)) {
            to.cachedHints = from.cachedHints;
        }
        if (extraText != null && extraText.length() != 0 && Intrinsics.areEqual(extraText, from.epPoints)) {
            to.cachedBadges = from.cachedBadges;
        }
        to.cachedTips = from.cachedTips;
    }

    /**
     * Returns the most recently recycled list, which recycleList has already emptied, or a new
     * list when the pool is empty.
     */
    public static final ArrayList obtainList() {
        ArrayList listPool = DistanceHelper.listPool;
        synchronized (listPool) {
            int size = listPool.size();
            if (size > 0) {
                size--;
                return (ArrayList) listPool.remove(size);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Clears the list and keeps it only while fewer than 10 are pooled; since obtainList can hand
     * it out again, the caller must stop using it.
     */
    public static final void recycleList(ArrayList list) {
        if (!list.isEmpty()) {
            list.clear();
        }
        ArrayList listPool = DistanceHelper.listPool;
        synchronized (listPool) {
            if (listPool.size() < 10) {
                listPool.add(list);
            }
        }
    }

    /**
     * Sets item.availableCount to the truncated route length, or to 0 on any error or empty route.
     * routeVersion changes only on success.
     */
    public static final void computeRoute(Order item, double fromLat, double fromLng, int version, double toLat, double toLng,
            int previous, GraphHopperAPI api) {
        GHRequest request = new GHRequest(fromLat, fromLng, toLat, toLng);
        try {
            GHResponse response;
            // Route calls on one api object are serialized by its monitor. An api that is not a
            // GraphHopper throws ClassCastException, which the Throwable branch turns into
            // availableCount 0.
            synchronized (api) {
                response = ((GraphHopper) api).route(request);
            }
            Collection errors = response.getErrors();
            if (errors == null || errors.isEmpty()) {
                List paths = response.getAll();
                if (!paths.isEmpty()) {
                    PathWrapper wrapper = (PathWrapper) paths.get(0);
                    PointList routePoints = wrapper.getPoints();
                    // An empty point list falls through to availableCount 0.
                    int last = routePoints.size() - 1;
                    if (last >= 0) {
                        double start = AppUtils.distanceBetween(fromLat, fromLng, routePoints.getLat(0), routePoints.getLon(0));
                        // Route length plus the straight gaps from the start to the first route
                        // point and from the last point to the target, truncated to int. Example:
                        // gaps 4.6 and 3.2 around a 1000.5 route give 1008.
                        int distance = (int) (start + wrapper.getDistance() + AppUtils.distanceBetween(routePoints.getLat(last), routePoints.getLon(last), toLat, toLng));
                        // at least 3, and never equal to the previous value or one above it
                        if (distance >= 0 && distance < 3) {
                            distance = 3;
                        } else if (distance == previous || distance == previous + 1) {
                            // Example: previous 120 and a raw 121 store 122.
                            distance = previous + 2;
                        }
                        item.availableCount = distance;
                        // The version is written into pendingCount only here.
                        item.pendingCount = version;
                        return;
                    }
                }
            }
            item.availableCount = 0;
        } catch (ConnectionNotFoundException e) {
            item.availableCount = 0;
        } catch (PointNotFoundException e) {
            item.availableCount = 0;
        } catch (PointDistanceExceededException e) {
            item.availableCount = 0;
        } catch (Throwable e) {
            item.availableCount = 0;
            // report at most one unexpected error every 5 seconds
            synchronized (errorLock) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // lastErrorTime is the next moment logging is allowed, on the monotonic
                // elapsedRealtime clock. Example: an error at 10000 ms logs and sets 15000; one at
                // 12000 is skipped; one at 15000 logs.
                if (elapsedRealtime < lastErrorTime) {
                    return;
                }
                lastErrorTime = elapsedRealtime + 5000L;
            }
            AppUtils.logError(e);
        }
    }

    /**
     * Launches a LooperStarter on its own new thread, tagged with the incremented generation; that
     * dispatcher is closed once the coroutine ends.
     */
    public static final void startWorker() {
        if (!workerStarted) {
            workerStarted = true;
            int generation = ++DistanceHelper.generation;
            ExecutorCoroutineDispatcher dispatcher = ThreadPoolDispatcherKt.newSingleThreadContext("distance-helper");
            BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, new LooperStarter(generation, null)).invokeOnCompletion(cause -> {
                dispatcher.close();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Clears request state and resets workerStarted so the next request starts a fresh worker. It
     * bumps cancelCount and generation, then sends message 10 to the handler before dropping the
     * reference to it.
     */
    public static final void shutdown() {
        ArrayList requests = DistanceHelper.requests;
        ArrayList points = DistanceHelper.points;
        synchronized (requests) {
            if (!requests.isEmpty()) {
                requests.clear();
            }
            if (!points.isEmpty()) {
                points.clear();
            }
            callback = null;
            hopperRef = null;
            pending = null;
            pendingBatch = false;
            pendingCancel = false;
            pendingSubmit = false;
        }
        workerStarted = false;
        cancelCount++;
        generation++;
        Handler handler = DistanceHelper.handler;
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(10);
            DistanceHelper.handler = null;
        }
        LongSparseArray cache = DistanceHelper.cache;
        if (cache.size() > 0) {
            cache.clear();
        }
    }
}
