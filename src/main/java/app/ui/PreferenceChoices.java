package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class PreferenceChoices {
    public static final Lazy nightModeValues;
    public static final Lazy soundOutputValues;
    public static final Lazy updateValues;
    public static final Lazy navigationValues;
    public static final Lazy mapValues;
    public static final Lazy priceMarkupValues;
    public static CharSequence[] nightModeNames;
    public static CharSequence[] soundOutputNames;
    public static CharSequence[] updateNames;
    public static CharSequence[] navigationNames;
    public static CharSequence[] mapNames;
    public static CharSequence[] priceMarkupNames;

    static {
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        nightModeValues = LazyKt.lazy(lazyMode, SettingsSection.NIGHT_MODE_ITEMS);
        soundOutputValues = LazyKt.lazy(lazyMode, SettingsSection.SOUND_OUTPUT_ITEMS);
        updateValues = LazyKt.lazy(lazyMode, SettingsSection.UPDATE_ITEMS);
        navigationValues = LazyKt.lazy(lazyMode, SettingsSection.NAVIGATION_ITEMS);
        mapValues = LazyKt.lazy(lazyMode, SettingsSection.MAP_ITEMS);
        priceMarkupValues = LazyKt.lazy(lazyMode, SettingsSection.PRICE_MARKUP_ITEMS);
    }
}
