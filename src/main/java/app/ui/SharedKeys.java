package app.ui;

@SuppressWarnings("WeakerAccess")
public abstract class SharedKeys {
    /**
     * Both keys use the same mode and differ only by settings section.
     */
    public static final y8.for_ keyFirst;
    public static final y8.for_ keySecond;

    static {
        y8.Int mode = y8.Int.NONE;
        keyFirst = x5.con.v(mode, SettingsSection.ACCENT_LIGHT);
        keySecond = x5.con.v(mode, SettingsSection.ACCENT_DARK);
    }
}
