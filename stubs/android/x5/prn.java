// Stand-in for a Huawei HMS location SDK network utility (minified x5.prn; not served on Maven Central): only the members this app calls.
package x5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class prn {
    private prn() {
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean d(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
