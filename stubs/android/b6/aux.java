// Stand-in for the Huawei HMS activity-recognition client (minified b6.aux; not served on Maven Central): only the members this app calls.
package b6;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity recognition service state. No recognition runs here; the mappings only hold what
 * clients registered, so an uninstalled package can be removed from them.
 */
public class aux {
    public final Client a = new Client();

    public static final class Client {
        public final Manager a = new Manager();
        public final Handler b;
        // Registered client packages.
        public final Map<String, Object> d = new HashMap<>();

        public Client() {
            HandlerThread thread = new HandlerThread("ActivityRecognition");
            thread.start();
            this.b = new Handler(thread.getLooper());
        }
    }

    public static final class Manager {
        public final Mapping recognitionRequestMapping = new Mapping();
        public final Mapping transitionMappingManager = new Mapping();

        /** Re-plans the recognition timer; with no recognition running there is nothing to plan. */
        public void scheduleTimer() {
        }
    }

    /** Requests per package name. */
    public static final class Mapping {
        public final Map<String, Object> byPackage = new HashMap<>();

        public synchronized void removeActivityUpdatesMappingInfoByPackageName(String packageName) {
            byPackage.remove(packageName);
        }

        public synchronized void removeActivityTransitionMappingInfoByPackageName(String packageName) {
            byPackage.remove(packageName);
        }
    }
}
