package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class DelegateHolder {
    public static final Lazy dataLazy;
    public static final Lazy stateLazy;


    static {
        // Both lazy values are built once, at class load, and shared by all users: the first and
        // the last rows of the profile menu.
        dataLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PROFILE_ITEMS);
        stateLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PROFILE_TRAILING_ITEMS);
    }
}
