package app.ui;

import app.factory.LazyFactory;
import app.lazy.LazyMode;
import app.lazy.LazyValue;

public abstract class Strings {
    public static final LazyValue stringA;
    public static final LazyValue stringB;
    public static final LazyValue stringC;
    public static final LazyValue stringD;
    public static final LazyValue stringE;
    public static final LazyValue stringF;
    public static String[] groupNames1;
    public static String[] groupNames2;
    public static String[] groupNames3;
    public static String[] groupNames4;
    public static String[] groupNames5;
    public static String[] groupNames6;

    static {
        LazyMode lazyMode = LazyMode.NONE;
        stringA = LazyFactory.lazy(lazyMode, SettingsSection.NIGHT_MODE_ITEMS);
        stringB = LazyFactory.lazy(lazyMode, SettingsSection.SOUND_OUTPUT_ITEMS);
        stringC = LazyFactory.lazy(lazyMode, SettingsSection.UPDATE_ITEMS);
        stringD = LazyFactory.lazy(lazyMode, SettingsSection.NAVIGATION_ITEMS);
        stringE = LazyFactory.lazy(lazyMode, SettingsSection.MAP_ITEMS);
        stringF = LazyFactory.lazy(lazyMode, SettingsSection.PRICE_MARKUP_ITEMS);
    }
}
