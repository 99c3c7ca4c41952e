package app.state;

/**
 * The key last chosen in a dialog (ClearEntryListener stores it here in its non-removing mode).
 */
public final class SelectedKey {
    public static String value;
}
