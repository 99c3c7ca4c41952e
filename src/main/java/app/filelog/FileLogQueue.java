package app.filelog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of file-log entries (warnings while file logging is on). It holds at most
 * CAPACITY entries; offer drops a new entry while it is full.
 */
public final class FileLogQueue {
    public static final int CAPACITY = 1000;
    public static final FileLogQueue INSTANCE = new FileLogQueue();

    public final LinkedBlockingQueue<LogEntry> queue = new LinkedBlockingQueue<>(CAPACITY);

    private FileLogQueue() {
    }
}
