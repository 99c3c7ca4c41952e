package app.filelog;

/** One line waiting in FileLogQueue's queue: level ("W"...), where it came from, and the text. */
public final class LogEntry {
    public final String level;
    public final String tag;
    public final String message;
    public final long time;

    public LogEntry(String level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.time = System.currentTimeMillis();
    }
}
