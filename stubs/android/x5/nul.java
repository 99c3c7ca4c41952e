// Stand-in for a Huawei HMS location SDK network utility (minified x5.nul; not served on Maven Central): only the members this app calls.
package x5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class nul {
    private nul() {
    }

    /** True when the device has a connected network. */
    public static boolean b(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
