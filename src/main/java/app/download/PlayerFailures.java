package app.download;

/**
 * Failures of the sound player in a row; BasePlayerListener clears the count when it drops a
 * failed player.
 */
public final class PlayerFailures {
    public static int errorCount;

    private PlayerFailures() {
    }
}
