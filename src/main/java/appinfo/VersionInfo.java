package appinfo;

/**
 * Process-wide facts about the installed version.
 */
public final class VersionInfo {
    /** Result of the missing-splits check: 0 unchecked, 1 complete, 2 required splits missing. */
    public static int splitInstallState;
    /** The last offered version the user already declined; null when none. */
    public static String lastVersion;

    private VersionInfo() {
    }
}
