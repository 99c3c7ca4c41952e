package app.filelog;

/**
 * Whether the log lines also go to the log file (LogFile) and warnings to its queue; off unless
 * switched on for a diagnostics run.
 */
public final class FileLogSettings {
    public static volatile boolean enabled;

    private FileLogSettings() {
    }
}
