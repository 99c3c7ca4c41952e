// Stand-in for the Huawei AGConnect instance registry (minified m3.for_; not served on Maven Central): only the members this app calls.
package m3;

import android.content.Context;

import agconnect.AGConnectInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AGConnect instances by name. initialize registers one "DEFAULT_INSTANCE"; it offers no
 * services, as no AGConnect service is available here.
 */
public final class for_ extends AGConnectInstance {
    // Name of the current instance; null means "DEFAULT_INSTANCE".
    public static String f;
    public static final Map<String, AGConnectInstance> e = new HashMap<>();
    // Listeners waiting for initialisation.
    public static final ArrayList d = new ArrayList();

    public final Context context;
    public final j3.do_ options;

    public for_(Context context, j3.do_ options) {
        this.context = context;
        this.options = options;
    }

    /** The instance registered under name, or null. */
    public static AGConnectInstance e(String name) {
        synchronized (for_.class) {
            return e.get(name);
        }
    }

    /** Registers the default instance for context. */
    public static void f(Context context, j3.do_ options) {
        synchronized (for_.class) {
            e.put("DEFAULT_INSTANCE", new for_(context.getApplicationContext(), options));
        }
    }

    @Override
    public Object getService(Class ignoredCls) {
        return null;
    }
}
