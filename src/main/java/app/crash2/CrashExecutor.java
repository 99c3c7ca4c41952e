/*
 * Holds one shared single-thread executor, so tasks submitted to it run one at a time in
 * submission order.
 */
package app.crash2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashExecutor {
    public static final CrashExecutor instance = new CrashExecutor();

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CrashExecutor() {
    }
}
