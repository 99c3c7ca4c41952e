package app.log;

import android.util.Log;

import app.App;
import app.filelog.FileLogSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log file (files/log.txt): records "yyyy-MM-dd HH:mm:ss.SSS|tag|text\r\n" appended while
 * FileLogSettings.enabled is on. A file grown past MAX_SIZE is started again.
 */
public final class LogFile {
    public static final long MAX_SIZE = 1024L * 1024L;

    private LogFile() {
    }

    public static byte[] format(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        return (time + "|" + tag + "|" + msg + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    public static synchronized void write(String tag, byte[] data) {
        App app = App.instance;
        if (!FileLogSettings.enabled || app == null || data == null || data.length == 0) {
            return;
        }
        File file = new File(app.getFilesDir(), "log.txt");
        boolean append = file.length() + data.length <= MAX_SIZE;
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        } catch (IOException e) {
            Log.w(tag, "log file: " + e);
        }
    }
}
