/*
 * Keeps recent log lines in a QueueFile on disk, one JSON object per element, each ending with a
 * comma and a line separator. writeLog appends a line and then drops the oldest elements until the
 * queue uses at most 65526 bytes. drainLogs parses every element into LogInfo, then rewrites the
 * file as an empty 4096-byte queue. The queue is opened lazily by ensureOpen, and a failed open
 * leaves it null.
 */
package app.crash2;

import android.text.TextUtils;

import callbacks.ElementCallback;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.LogInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogFile {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final File file;

    public QueueFile queueFile;

    /**
     * Logged and reset to zero on each drain.
     */
    public int logCount;

    public LogFile(File file) {
        this.file = file;
    }

    /**
     * Returns null for a null or empty line and for text lacking context, level or logtime; parse
     * errors are logged, not thrown.
     */
    public static LogInfo parseLogInfo(LogFile logFile, String line) {
        LogInfo logInfo = null;
        if (!TextUtils.isEmpty(line)) {
            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(line);
                String contextMsg = jSONObject.getString("context");
                int level = jSONObject.getInt("level");
                long logtime = jSONObject.getLong("logtime");
                logInfo = new LogInfo.Builder()
                        .setLevel(level)
                        .setLogtime(logtime)
                        .setContext(contextMsg)
                        .build();
            } catch (JSONException e) {
                Logger.e("CrashLogFile", "json string to logInfo object error.");
            }
        }
        return logInfo;
    }

    /**
     * A null context is written as "null", longer text is cut to 4046 characters, and CR and LF
     * become spaces, e.g. "a\r\nb" becomes "a  b".
     */
    public static String buildJsonLine(int level, long logtime, String context) {
        if (context == null) {
            context = "null";
        }

        if (context.length() >= 4046) {
            context = context.substring(0, 4046);
        }
        String fmtContext = context.replaceAll("\r", " ").replaceAll("\n", " ");
        JSONObject logObj = new JSONObject();

        try {
            logObj.put("context", fmtContext);
            logObj.put("level", level);
            logObj.put("logtime", logtime);
        } catch (JSONException e) {
            Logger.e("CrashLogFile", "write msg to json error.");
        }
        return logObj.toString();
    }

    public final ArrayList<LogInfo> drainLogs() {
        ArrayList<LogInfo> logInfoList = new ArrayList();
        if (this.file != null && this.file.exists()) {
            // If the queue cannot be opened, an empty list is returned and the file is left
            // untouched.
            ensureOpen();
            if (this.queueFile == null) {
                return logInfoList;
            }
            try {
                // A failure while iterating is only logged and the file is still cleared below, so
                // entries not yet read are lost.
                this.queueFile.forEach(new ElementCallback(2, this, logInfoList));
            } catch (Exception e) {
                Logger.e("CrashLogFile", "get log failed.");
            }
            try {
                // reset the queue file to an empty 4096-byte file
                QueueFile queueFile = this.queueFile;
                // The header is written first, then the in-memory count and first and last markers
                // are reset to match an empty queue.
                queueFile.writeHeader(4096, 0, 0, 0);
                queueFile.elementCount = 0;
                queueFile.first = queueFile.last = QueueElement.EMPTY;
                // Only a file that grew past 4096 bytes is shrunk, and the change is forced to
                // disk.
                if (queueFile.fileLength > 4096) {
                    RandomAccessFile raf = queueFile.raf;
                    raf.setLength(4096);
                    raf.getChannel().force(true);
                }
                queueFile.fileLength = 4096;
            } catch (IOException e2) {
                Logger.e("CrashLogFile", "clear log failed.");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("crash logInfo length:");
            sb.append(this.logCount);
            Logger.d("CrashLogFile", sb.toString());
            this.logCount = 0;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("crash logInfoList size:");
            sb2.append(logInfoList.size());
            Logger.d("CrashLogFile", sb2.toString());
        }
        return logInfoList;
    }

    public final void writeLog(int level, long logtime, String context) {
        ensureOpen();
        try {
            String formattedLogLine = buildJsonLine(level, logtime, context);
            if (TextUtils.isEmpty(formattedLogLine)) {
                return;
            }
            // The record is the JSON text plus "," and the platform line separator from %n,
            // encoded as UTF-8.
            byte[] lineWithDelimiter = String.format(Locale.ENGLISH, "%s%n", formattedLogLine + ",").getBytes(UTF_8);
            this.queueFile.add(lineWithDelimiter);
            // drop the oldest entries while the file is over its size limit
            while (true) {
                QueueFile queueFile = this.queueFile;
                // Removes from the head, the oldest record, until usedBytes is at most 65526 or no
                // elements remain.
                if (queueFile.elementCount != 0 && queueFile.usedBytes() > 65526) {
                    queueFile.remove();
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null queue after a failed open, is logged and the entry is
            // dropped.
            Logger.e("CrashLogFile", "write log failed.");
        }
    }

    /**
     * Opens the QueueFile once and reuses it; after a failed open the field stays null, so the
     * next call tries again.
     */
    public final void ensureOpen() {
        File file = this.file;
        if (this.queueFile == null) {
            try {
                this.queueFile = new QueueFile(file);
            } catch (Exception e) {
                Logger.e("CrashLogFile", "Could not open log file: " + file);
            }
        }
    }
}
