package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part for the app's services: creates a service when the app starts or binds it,
 * delivers onStartCommand, hands the binder from onBind to the binding side (through Robolectric's
 * bindService, see HostContextShadow), and destroys a service stopped with stopService or stopSelf.
 */
final class ServiceHost {
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static final Map<String, IBinder> binders = new LinkedHashMap<>();
    private static int startId;
    static PrintStream out = System.out;

    private ServiceHost() {
    }

    /** The app's service an intent names, or null when it is not one of the app's. */
    static ComponentName component(Intent intent) {
        ComponentName c = intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            ServiceInfo si = ri == null ? null : ri.serviceInfo;
            if (si != null) c = new ComponentName(si.packageName, si.name);
        }
        return c != null && c.getPackageName().equals(app.getPackageName()) ? c : null;
    }

    /** The running service of that class name, or null. */
    static Service service(String className) {
        ServiceController<? extends Service> sc = running.get(className);
        return sc == null ? null : sc.get();
    }

    private static ServiceController<? extends Service> create(ComponentName c, Intent intent) {
        ServiceController<? extends Service> sc = running.get(c.getClassName());
        if (sc != null) return sc;
        try {
            Class<? extends Service> type = Class.forName(c.getClassName(), false, ServiceHost.class.getClassLoader())
                    .asSubclass(Service.class);
            // onCreate as ServiceController.create() calls it, but without running the main
            // thread's queue afterwards: what is due there runs when the session settles, so a
            // failing task is not taken for a failing service.
            sc = Robolectric.buildService(type, intent);
            sc.get().onCreate();
            running.put(c.getClassName(), sc);
            out.println("host: service " + c.getShortClassName() + " created");
            return sc;
        } catch (Throwable t) {
            out.println("host: can't create service " + c.getClassName() + ": " + t);
            StackTraceElement[] at = t.getStackTrace();
            for (int i = 0; i < Math.min(at.length, 12); i++) out.println("    at " + at[i]);
            return null;
        }
    }

    /** Before bindService: creates the service and registers its binder for this intent. */
    static void beforeBind(Intent intent) {
        ComponentName c = component(intent);
        if (c == null) return;
        ServiceController<? extends Service> sc = create(c, intent);
        if (sc == null) return;
        IBinder binder = binders.get(c.getClassName());
        if (binder == null) {
            try {
                binder = sc.get().onBind(intent);
            } catch (Throwable t) {
                out.println("host: " + c.getShortClassName() + ".onBind failed: " + t);
            }
            if (binder != null) binders.put(c.getClassName(), binder);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, c, binder);
    }

    /** Follows startService and stopService; true when something changed. */
    static boolean pump() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            changed = true;
            ComponentName c = component(intent);
            if (c == null) {
                out.println("host: service intent for another app, not followed: " + intent);
                continue;
            }
            ServiceController<? extends Service> sc = create(c, intent);
            if (sc == null) continue;
            try {
                sc.withIntent(intent).startCommand(0, ++startId);
            } catch (Throwable t) {
                out.println("host: " + c.getShortClassName() + ".onStartCommand failed: " + t);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ComponentName c = component(intent);
            if (c != null) changed |= destroy(c.getClassName());
        }
        for (Iterator<String> it = running.keySet().iterator(); it.hasNext(); ) {
            String name = it.next();
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
                destroyOne(name);
                it.remove();
                changed = true;
            }
        }
        return changed;
    }

    private static boolean destroy(String name) {
        if (!running.containsKey(name)) return false;
        destroyOne(name);
        running.remove(name);
        return true;
    }

    private static void destroyOne(String name) {
        binders.remove(name);
        try {
            running.get(name).destroy();
        } catch (Throwable t) {
            out.println("host: service " + name + " failed to stop: " + t);
        }
        out.println("host: service " + name + " destroyed");
    }

    /** At the end of the session. */
    static void stopAll() {
        for (String name : running.keySet()) destroyOne(name);
        running.clear();
    }
}
