/*
 * Reports whether crash collection is on by reading the persisted flag from shared preferences on
 * every call. The flag starts as true. A shared CompletionListener created lazily under a class
 * lock holds the SharedPrefUtil.
 */
package app.crash;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.annotation.SharedPreference;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public final class CrashSwitch {
    public static final CrashSwitch instance;

    @SharedPreference(fileName = "AGConnectCrash", key = "enableCrashCollection")
    boolean enableCrashCollection;

    static {
        CrashSwitch crashSwitch = new CrashSwitch();
        crashSwitch.enableCrashCollection = true;
        instance = crashSwitch;
    }

    public final boolean isCrashCollectionEnabled() {
        CompletionListener prefHolder;
        synchronized (CompletionListener.class) {
            if (CompletionListener.instance == null) {
                CompletionListener holder = new CompletionListener();
                holder.owner = SharedPrefUtil.getInstance();
                CompletionListener.instance = holder;
            }
            prefHolder = CompletionListener.instance;
        }
        CrashSwitch current = CrashSwitch.instance;
        // The field's current value is the fallback when nothing is stored, and the result
        // replaces the field. For example, with no saved preference, true stays true.
        current.enableCrashCollection = (Boolean) ((SharedPrefUtil) prefHolder.owner)
                .get("AGConnectCrash", "enableCrashCollection", Boolean.class, current.enableCrashCollection,
                DefaultCrypto.class);
        return enableCrashCollection;
    }
}
