package app.ui;

import android.content.Intent;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class AppSettings {
    public static long lastSyncTime;
    public static int syncCount;
    /** The system's location settings screen, built on first use. */
    public static Intent locationSettingsIntent;
    /** Set once the app's settings screen was opened from a permission dialog. */
    public static boolean settingsOpened;

    static {
        // Runs once, the first time this class is initialized.
        LazyKt.lazy(LazyThreadSafetyMode.NONE, LazyInitializers.appSettings);
    }
}
