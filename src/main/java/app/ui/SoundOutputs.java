/*
 * Maps the App.sounds setting to the string resource naming the selected sound output. It also
 * holds four lazily built values from SettingsSection initializers; LazyThreadSafetyMode.NONE
 * means they are computed on first access without synchronization, so they should be read from one
 * thread.
 */
package app.ui;

import app.App;

import app.resources.StringIds;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class SoundOutputs {
    public static final Lazy ringOutput = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.ORDERS_ITEMS);
    public static final Lazy mediaOutput = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PREFERENCE_SEARCH_ITEMS);
    public static final Lazy alarmOutput = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.PUBLIC_OFFER_SEARCH_ITEMS);
    public static final Lazy systemOutput = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.SHOW_PHONE_SEARCH_ITEMS);

    static {
        LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.SCALE_SEARCH_ITEMS);
    }

    public static final int currentSoundOutput() {
        int sounds = App.sounds;
        int resId;
        // Values 1, 3, 4 and 5 select system, media, alarm and notifications; 0, 2 and any other
        // value fall through to ring.
        switch (sounds) {
            case 1:
                resId = StringIds.SoundOutputSystem;
                break;
            case 3:
                resId = StringIds.SoundOutputMedia;
                break;
            case 4:
                resId = StringIds.SoundOutputAlarm;
                break;
            case 5:
                resId = StringIds.SoundOutputNotifications;
                break;
            default:
                resId = StringIds.SoundOutputRing;
                break;
        }
        return resId;
    }
}
