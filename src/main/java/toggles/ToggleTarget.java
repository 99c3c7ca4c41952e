package toggles;

/**
 * Something that can be switched on and off.
 */
public abstract class ToggleTarget {
    public boolean toggled;

    /** Called after the state changed. */
    public abstract void onToggled(boolean toggled);

    public static void setToggled(ToggleTarget target, boolean toggled) {
        if (target.toggled != toggled) {
            target.toggled = toggled;
            target.onToggled(toggled);
        }
    }
}
