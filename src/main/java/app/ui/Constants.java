/*
 * Holds one lazily created value whose initializer runs without any locking.
 */
package app.ui;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;

public abstract class Constants {
    public static final Lazy SCROLL_Y_PROPERTY = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.SCROLL_ITEM);
}
