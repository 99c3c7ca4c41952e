package app.ui;

import runtime.LazyValue;

import support.Lazies;

/**
 * Holds the dark and light theme values, each created lazily from its ResourceTable variant.
 */
public abstract class ThemeColors {
    public static final LazyValue darkTheme = Lazies.create(ResourceTable.variant3);
    public static final LazyValue lightTheme = Lazies.create(ResourceTable.variant2);

    public ThemeColors() {
    }

}
