package app.diag;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The last info and error lines of this run, kept in memory (at most MAX_LINES, oldest dropped
 * first) so a diagnostics report can show what happened just before it.
 */
public final class DiagLog {
    public static final int MAX_LINES = 200;

    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    private DiagLog() {
    }

    public static void error(String tag, String msg) {
        add('E', tag, msg);
    }

    public static void info(String tag, String msg) {
        add('I', tag, msg);
    }

    /** "pid-tid/tag", the way the lines name where they came from. */
    public static String formatTag(int pid, int tid, String tag) {
        return pid + "-" + tid + "/" + tag;
    }

    /** A copy of the kept lines, oldest first. */
    public static synchronized List<String> snapshot() {
        return new ArrayList<>(lines);
    }

    private static synchronized void add(char level, String tag, String msg) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        lines.addLast(time + ' ' + level + '/' + tag + ": " + msg);
        while (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }
}
