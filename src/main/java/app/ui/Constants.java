package app.ui;

import app.factory.LazyFactory;
import app.lazy.LazyMode;
import app.lazy.LazyValue;

public abstract class Constants {
    /**
     * Built the same way as the Strings values, from a SettingsSection entry.
     */
    public static final LazyValue PASSWORD_LABEL = LazyFactory.lazy(LazyMode.NONE, SettingsSection.SCROLL_ITEM);
}
