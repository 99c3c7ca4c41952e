package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class Strings {
    public static final Lazy stringA;
    public static final Lazy stringB;
    public static final Lazy stringC;
    public static final Lazy stringD;
    public static final Lazy stringE;
    public static final Lazy stringF;
    public static CharSequence[] groupNames1;
    public static CharSequence[] groupNames2;
    public static CharSequence[] groupNames3;
    public static CharSequence[] groupNames4;
    public static CharSequence[] groupNames5;
    public static CharSequence[] groupNames6;

    static {
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        stringA = LazyKt.lazy(lazyMode, SettingsSection.NIGHT_MODE_ITEMS);
        stringB = LazyKt.lazy(lazyMode, SettingsSection.SOUND_OUTPUT_ITEMS);
        stringC = LazyKt.lazy(lazyMode, SettingsSection.UPDATE_ITEMS);
        stringD = LazyKt.lazy(lazyMode, SettingsSection.NAVIGATION_ITEMS);
        stringE = LazyKt.lazy(lazyMode, SettingsSection.MAP_ITEMS);
        stringF = LazyKt.lazy(lazyMode, SettingsSection.PRICE_MARKUP_ITEMS);
    }
}
