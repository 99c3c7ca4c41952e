package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class ProfileMenuRows {
    public static final Lazy firstRows;
    public static final Lazy lastRows;


    static {
        // Both lazy values are built once, at class load, and shared by all users: the first and
        // the last rows of the profile menu.
        firstRows = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PROFILE_ITEMS);
        lastRows = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PROFILE_TRAILING_ITEMS);
    }
}
