package app.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

/**
 * Provider whose behaviour is fixed by the constructor used: built with a FirebaseApp it returns
 * FirebaseApp.b(app, context), built with a scope string it returns
 * DefaultHeartBeatController.c(context, scope). Each get call invokes that method again.
 */
public final class InstanceProvider implements Provider {
    public final int variant;
    public final Object payload;
    public final Context context;

    public InstanceProvider(Context context, String scope) {
        this.variant = 1;
        this.context = context;
        this.payload = scope;
    }

    public InstanceProvider(FirebaseApp app, Context context) {
        this.variant = 0;
        this.payload = app;
        this.context = context;
    }

    @Override
    public final Object get() {
        int variant = this.variant;
        Context context = this.context;
        Object payload = this.payload;
        // Variant 0 casts the payload to FirebaseApp; any other value casts it to String.
        switch (variant) {
            case 0:
                return FirebaseApp.b((FirebaseApp) payload, context);
            default:
                return DefaultHeartBeatController.c(context, (String) payload);
        }
    }
}
