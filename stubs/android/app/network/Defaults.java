// Stand-in for the Huawei HMS location lite SDK's network helper (not served on Maven Central):
// only the member this app calls.
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network facts for the location SDK. */
public final class Defaults {
    private Defaults() {
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), or -1 without one. */
    @SuppressWarnings("deprecation")
    public static int networkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Throwable e) {
            return -1;
        }
    }
}
