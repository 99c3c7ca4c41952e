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
    /** The suffix of the ad thumbnail names (the ad_qualifier string), read on first use. */
    public static String adQualifier;

    static {
        // Runs once, the first time this class is initialized (the colour names, ResourceTable
        // kind 27; the value is never read).
        LazyKt.lazy(LazyThreadSafetyMode.NONE, ResourceTable.variant27);
    }
}
