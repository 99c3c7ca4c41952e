package app.filelog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of file-log entries (warnings while file logging is on). It holds at most
 * CAPACITY entries; offer drops a new entry while it is full.
 */
public final class SearchIndex {
    public static final int CAPACITY = 1000;
    public static final SearchIndex INSTANCE = new SearchIndex();

    public final LinkedBlockingQueue<LogEntry> queue = new LinkedBlockingQueue<>(CAPACITY);

    private SearchIndex() {
    }
}
