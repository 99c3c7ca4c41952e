/*
 * Static entry points pick an instance name, falling back to "DEFAULT_INSTANCE" when m3.for_.f is
 * null, and run one-time setup under a lock on the m3.for_ class. Subclasses supply service
 * objects through getService.
 */
package agconnect;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public abstract class AGConnectInstance {
    public static AGConnectInstance getInstance() {
        String instanceName = m3.for_.f;
        if (instanceName == null) {
            instanceName = "DEFAULT_INSTANCE";
        }
        return m3.for_.e(instanceName);
    }

    public static void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        ArrayList list = m3.for_.d;
        // Holding the class lock makes the size check and the setup call one step against
        // concurrent initialize calls; when e is already non-empty, the call only logs a warning.
        synchronized (m3.for_.class) {
            Log.w("AGC_Instance", "agc sdk initialize");
            if (m3.for_.e.size() > 0) {
                Log.w("AGC_Instance", "Repeated invoking initialize");
            } else {
                m3.for_.f(context, j3.do_.d(context));
            }
        }
    }

    public abstract Object getService(Class ignoredCls);
}
