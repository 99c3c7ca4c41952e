package app.ui;

@SuppressWarnings("WeakerAccess")
public abstract class GlobalState {
    public static boolean visible;
    public static boolean enabled;
    public static int index;
    /**
     * A single shared instance; nothing here synchronizes or clears it.
     */
    public static final StringBuilder buffer = new StringBuilder();
}
