package start;

import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's Context, except that binding one of the app's services first has the host create
 * it and take its binder (ServiceHost), so the app's ServiceConnection receives the real binder.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextShadow extends ShadowContextImpl {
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
}
