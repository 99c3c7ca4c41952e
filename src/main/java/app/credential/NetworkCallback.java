/*
 * Empty subclass of NetworkKit.Callback that adds nothing to the base callback.
 */
package app.credential;

import com.huawei.hms.network.NetworkKit;

public final class NetworkCallback extends NetworkKit.Callback {
}
