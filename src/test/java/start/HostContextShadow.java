package start;

import android.content.Intent;
import android.content.ServiceConnection;

import java.io.File;
import java.util.concurrent.Executor;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Robolectric's Context, except that binding one of the app's services first has the host create
 * it and take its binder (ServiceHost), so the app's ServiceConnection receives the real binder.
 * With the system property start.data (./start --data DIR) the app's data folder (its preferences
 * and files) is that folder, so a later run starts from what an earlier one kept.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextShadow extends ShadowContextImpl {
    @RealObject private Context context;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ServiceHost.beforeBind(intent);
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        ServiceHost.beforeBind(intent);
        return super.bindService(intent, flags, executor, connection);
    }

    @Implementation
    protected File getDataDir() {
        String dir = System.getProperty("start.data");
        return dir != null && !dir.isEmpty() ? new File(dir) : Reflector.reflector(ContextImplReflector.class, context).getDataDir();
    }

    @ForType(className = ShadowContextImpl.CLASS_NAME)
    interface ContextImplReflector {
        @Direct
        File getDataDir();
    }
}
