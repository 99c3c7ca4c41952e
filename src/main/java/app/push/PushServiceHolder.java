/*
 * Adapts PushService to ActivityHolder with the fixed tag PushService and isEnabled always false.
 * It captures the service's application context at construction, not the service itself.
 */
package app.push;

import android.content.Context;

import app.search.ActivityHolder;

import push.PushService;

public final class PushServiceHolder implements ActivityHolder {
    public final Context appContext;
    public final String name;

    public PushServiceHolder(PushService service) {
        appContext = service.getApplicationContext();
        name = "PushService";
    }

    @Override
    public final String getTag() {
        return name;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final Context getApplicationContext() {
        return appContext;
    }
}
