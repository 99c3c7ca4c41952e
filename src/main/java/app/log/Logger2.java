/*
 * Fans each log call out to several sinks: the console printer held by the shared LogDispatcher,
 * the DiagLog channel and, for the ToFile variants, LogFile. Warnings go to the console and, when
 * file logging is enabled, to the FileLogQueue instead. writeLines builds a pipe-joined record
 * from a LogLines list, prints it to the console at level 6, and writes a timestamped UTF-8 copy
 * to LogFile. The only shared state is the static dispatcher, created when the class initializes.
 */
package app.log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.diag.DiagLog;
import app.filelog.FileLogSettings;
import app.filelog.LogEntry;
import app.filelog.FileLogQueue;

public abstract class Logger2{
	
	public static final LogDispatcher dispatcher = new LogDispatcher();    
	
	/**
	 * Calling this static method forces class initialization, which creates the dispatcher. The
	 * getClass call itself only touches the field.
	 */
	public static void init(){
		dispatcher.getClass();
	}

	public static void error(final String s, final String s2){
		dispatcher.logger.println(6, s, s2);
		DiagLog.error(s, s2);
	}

	/**
	 * The order is console at level 6, then the formatted text to the file log under the same tag,
	 * then DiagLog.
	 */
	public static void errorToFile(final String tag, final String msg) {
		dispatcher.logger.println(6, tag, msg);
    	LogFile.write(tag, LogFile.format(tag, msg));
		DiagLog.error(tag, msg);
	}

	public static void info(final String s, final String s2) {
		dispatcher.logger.println(4, s, s2);
		DiagLog.info(s, s2);
	}

	public static void infoToFile(final String tag, final String msg) {
		dispatcher.logger.println(4, tag, msg);
    	LogFile.write(tag, LogFile.format(tag, msg));
		DiagLog.info(tag, msg);
	}

	/** A debug message whose text the release build left out; it logs nothing. */
	public static void debug() {
	}

	public static void warn(final String s, final String s2) {
		dispatcher.logger.println(5, s, s2);
    	// Warnings reach the file-log queue only when file logging is enabled, and never reach
    	// DiagLog.
    	if (FileLogSettings.enabled) {
			final int myPid = android.os.Process.myPid();
			final int myTid = android.os.Process.myTid();
			final FileLogQueue index = FileLogQueue.INSTANCE;
			// The entry's tag combines the current process id, the current thread id and the
			// caller's tag.
			final LogEntry entry = new LogEntry("W", DiagLog.formatTag(myPid, myTid, s), s2);
			index.queue.offer(entry);
		}
	}

	public static void writeLines(final LogLines severity) {
		final LogDispatcher dispatcher = Logger2.dispatcher;
		dispatcher.getClass();
        final String tag = "ActivityRecognitionClientImpl";

        // The last entry is not written; it is replaced by the line terminator.
        final List lines = severity.lines;
        final StringBuffer buffer = new StringBuffer();
        if (lines == null || lines.isEmpty()) {
            buffer.append("|\r\n");
        } else {
            // Each entry except the last is prefixed with a pipe, and the last index adds only
            // CRLF. So ["a","b","c"] yields "|a|b\r\n", and a one-element list yields just "\r\n".
            for (int i = 0; i < lines.size(); i++) {
                if (i != lines.size() - 1) {
                    buffer.append("|");
                    buffer.append((String) lines.get(i));
                } else {
                    buffer.append("\r\n");
                }
            }
        }
        String msg = buffer.toString();

        dispatcher.logger.println(6, tag, msg);

        // The file copy uses the same format with the current time as a prefix. For an empty or
        // null list it is the time, a pipe, the tag and CRLF instead.
        final String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        byte[] data = new byte[0];
        try {
            List lst = severity.lines;
            String record;

            if (lst == null || lst.isEmpty()) {
                record = timeString + "|"  + tag +"\r\n";
            } else {
                StringBuffer sb = new StringBuffer(timeString);
                for (int i = 0; i < lst.size(); i++) {
                    if (i != lst.size() - 1) {
                        sb.append("|");
                        sb.append((String) lst.get(i));
                    } else {
                        sb.append('\r');
                        sb.append('\n');
                    }
                }
                record = sb.toString();
            }
            // If UTF-8 encoding fails, a warning is logged and data stays an empty array, which is
            // still passed to LogFile.write.
            data = record.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            warn("LogCache", "putStr() UnsupportedEncodingException");
        }
        LogFile.write(tag, data);
	}
}
