package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.model.Order;

import com.graphhopper.GraphHopperAPI;

import java.lang.ref.Reference;

/**
 * Routing handler on its own looper thread (made by RouteHandlerStarter). RouteBatchHandler.resolveRoute
 * fills one of its two slots under the handler's lock and sends message 20; the slots are then
 * routed through DistanceHelper.computeRoute. Message 10 quits the looper.
 */
public final class RouteHandler extends Handler {
    public Order firstRoute;
    public double firstLat;
    public double firstLng;
    public int firstBearing;
    public double firstDestLat;
    public double firstDestLng;
    public Order secondRoute;
    public double secondLat;
    public double secondLng;
    public int secondBearing;
    public double secondDestLat;
    public double secondDestLng;
    public Reference apiRef;
    public Reference clientRef;
    public int speedKmh;

    public RouteHandler(Looper looper) {
        super(looper);
    }

    /** Sends the routes still waiting in the slots off in one message. */
    public final void dispatch() {
        synchronized (this) {
            if (firstRoute == null && secondRoute == null) return;
        }
        removeMessages(20);
        sendEmptyMessage(20);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 20: {
                Order first;
                Order second;
                double lat1, lng1, destLat1, destLng1, lat2, lng2, destLat2, destLng2;
                int bearing1, bearing2, speed;
                Reference ref;
                // The slots are taken and freed under the lock, so resolveRoute can refill them
                // while these two are routed.
                synchronized (this) {
                    first = firstRoute;
                    lat1 = firstLat;
                    lng1 = firstLng;
                    bearing1 = firstBearing;
                    destLat1 = firstDestLat;
                    destLng1 = firstDestLng;
                    second = secondRoute;
                    lat2 = secondLat;
                    lng2 = secondLng;
                    bearing2 = secondBearing;
                    destLat2 = secondDestLat;
                    destLng2 = secondDestLng;
                    speed = speedKmh;
                    ref = apiRef;
                    firstRoute = null;
                    secondRoute = null;
                }
                GraphHopperAPI api = ref != null ? (GraphHopperAPI) ref.get() : null;
                if (api == null) return;
                if (first != null) {
                    DistanceHelper.computeRoute(first, lat1, lng1, bearing1, destLat1, destLng1, speed, api);
                }
                if (second != null) {
                    DistanceHelper.computeRoute(second, lat2, lng2, bearing2, destLat2, destLng2, speed, api);
                }
                break;
            }
            case 10: {
                getLooper().quit();
                break;
            }
        }
    }
}
