/*
 * Exposes an app's Android context, package, ID, config values and region.
 */
package agconnect;

import android.content.Context;

public interface AppContext {
    Context getContext();

    String getPackageName();

    String getAppId();

    String getConfigValue(String key);

    Region2 getRegion();
}
