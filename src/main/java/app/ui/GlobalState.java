/*
 * Process-wide mutable flags, a request code and one shared StringBuilder, all held as static
 * fields.
 */
package app.ui;

@SuppressWarnings("WeakerAccess")
public abstract class GlobalState {
    public static boolean submitPending;
    public static boolean ignoreCarFormOnce;
    public static int latestRequestCode;
    public static final StringBuilder buffer = new StringBuilder();
}
