package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@SuppressWarnings("WeakerAccess")
public abstract class SharedKeys {
    /**
     * Both keys use the same mode and differ only by settings section.
     */
    public static final Lazy keyFirst;
    public static final Lazy keySecond;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        keyFirst = LazyKt.lazy(mode, SettingsSection.ACCENT_LIGHT);
        keySecond = LazyKt.lazy(mode, SettingsSection.ACCENT_DARK);
    }
}
