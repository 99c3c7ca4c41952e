package app.ui;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.EventBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.crash.LastModifiedComparator;

/**
 * Keeps crash events as files (CrashConfig.crashConfig): each event is written as its JSON to a new
 * file of a crash directory, and the directory's files are listed for upload and trimming.
 */
public final class EventFileWriter {
    public final int kind;

    public EventFileWriter(int kind) {
        this.kind = kind;
    }

    /**
     * Writes the event's JSON to a new file in dir and returns it; null when there is no directory
     * or the file cannot be written.
     */
    public final File writeEvent(EventBody eventBody, File dir) {
        if (dir == null || eventBody == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("EventFileWriter", "create dir failed");
            return null;
        }
        File file = new File(dir, "event_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(eventBody.toJsonString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("EventFileWriter", "write event failed");
            if (!file.delete()) {
                Logger.e("EventFileWriter", "delete file failed");
            }
            return null;
        }
        return file;
    }

    /**
     * The files of dir, oldest first when sorted is true (so trimming deletes from the front); an
     * empty list when there is no directory or it cannot be read.
     */
    public final List<File> listFiles(boolean sorted, File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return new ArrayList<File>(0);
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        if (sorted) {
            Collections.sort(list, new LastModifiedComparator(null, 0));
        }
        return list;
    }
}
