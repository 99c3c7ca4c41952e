package app.ui;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Holds the dark and light theme values, each created lazily from its ResourceTable variant.
 */
public abstract class ThemeColors {
    public static final Lazy darkTheme = LazyKt.lazy(ResourceTable.variant3);
    public static final Lazy lightTheme = LazyKt.lazy(ResourceTable.variant2);

    public ThemeColors() {
    }

}
