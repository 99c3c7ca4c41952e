package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class DelegateHolder {
    public static final Lazy dataLazy;
    public static final Lazy stateLazy;


    static {
        // Both lazy values are built once, at class load, and shared by all users.
        dataLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.ROOM_ITEMS);
        stateLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.MENU_ITEMS);
    }
}
