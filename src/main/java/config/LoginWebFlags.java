package config;

/**
 * Process-wide switches of the login web screen.
 */
public final class LoginWebFlags {
    /**
     * While set, the action-bar spinner also shows for a blank page. The login web screen clears
     * it once its views are set up.
     */
    public static boolean enabled = true;

    private LoginWebFlags() {
    }
}
