package app.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

@SuppressWarnings("WeakerAccess")
public abstract class SharedKeys {
    /**
     * Both keys use the same mode and differ only by the menu they build (ResourceTable kinds 22
     * and 23: the share entry and the main menu).
     */
    public static final Lazy keyFirst;
    public static final Lazy keySecond;

    static {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        keyFirst = LazyKt.lazy(mode, ResourceTable.variant22);
        keySecond = LazyKt.lazy(mode, ResourceTable.variant23);
    }
}
