package app.crash2;

/**
 * Process-wide singleton holding the log file that crash events drain lines from.
 */
public final class NonFatalLogHolder {

    public static final NonFatalLogHolder instance = new NonFatalLogHolder();

    public LogFile logFile;

    public NonFatalLogHolder() {
    }
}
