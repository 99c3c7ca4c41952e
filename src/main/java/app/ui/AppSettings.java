package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class AppSettings {
    public static long lastSyncTime;
    public static int syncCount;

    static {
        // Runs once, the first time this class is initialized.
        LazyKt.lazy(LazyThreadSafetyMode.NONE, LazyInitializers.appSettings);
    }
}
