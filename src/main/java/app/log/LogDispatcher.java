/*
 * Owns the single LogcatPrinter through which Logger2 routes console output.
 */
package app.log;

import app.logcat.LogcatPrinter;

public final class LogDispatcher {
    public final LogcatPrinter logger;

    public LogDispatcher() {
        logger = new LogcatPrinter();
    }
}
