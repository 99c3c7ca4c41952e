package app.ui;

import common.LazyFactory;
import value.LazyMode;
import value.LazyValue;

public abstract class DelegateHolder {
    public static final LazyValue dataLazy;
    public static final LazyValue stateLazy;


    static {
        // Both lazy values are built once, at class load, and shared by all users.
        dataLazy = LazyFactory.create(LazyMode.NONE, SettingsSection.ROOM_ITEMS);
        stateLazy = LazyFactory.create(LazyMode.NONE, SettingsSection.MENU_ITEMS);
    }
}
