/*
 * Process-wide store of the user id and key-value metadata attached to crash events.
 * toStatusInfoList copies the map into StatusInfo entries under the instance lock. writeToFile
 * pushes that list and the user id into metadataManager and overwrites a file in
 * .AGCCrashUserMetadata with its JSON. The metadata map, context and metadataManager must be set
 * before these methods run.
 */
package app.crash2;

import android.content.Context;

import com.huawei.agconnect.crash.internal.bean.StatusInfo;
import com.huawei.agconnect.crash.internal.log.UserMetadataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;
import util.CrashFiles;

public final class MetadataStore {

    public static final MetadataStore instance = new MetadataStore();

    /**
     * Raw map; toStatusInfoList casts each key and value to String, so only String entries may be
     * stored.
     */
    public HashMap metadata;

    public Context context;

    public String userId;

    public UserMetadataManager metadataManager;

    public MetadataStore() {
    }

    /**
     * Null becomes the empty string; other text is trimmed and cut to 1024 characters, e.g. 1030
     * characters after trimming keep the first 1024.
     */
    public static String sanitize(String string) {
        if (string == null) {
            return "";
        }
        String trimmed = string.trim();
        if (trimmed.length() > 1024) {
            return trimmed.substring(0, 1024);
        }

        return trimmed;
    }

    public final ArrayList<StatusInfo> toStatusInfoList() {
        ArrayList list;
        // Copies under the lock so callers get a separate list they can use after the lock is
        // released.
        synchronized (this) {
            list = new ArrayList();
            Iterator iterator = this.metadata.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                StatusInfo statusInfo = new StatusInfo();
                statusInfo.setKey((String) entry.getKey());
                statusInfo.setValue((String) entry.getValue());
                list.add(statusInfo);
            }
        }
        return list;
    }

    public final void writeToFile() {
        File file = CrashFiles.getDirectory(this.context, ".AGCCrashUserMetadata");
        String filename = CrashFiles.getFileName(this.context, "AGConnect-usermetadata_");
        // The list and user id handed to the manager and written out come from one pass under the
        // same lock.
        synchronized (this) {
            ArrayList<StatusInfo> statusInfoList = this.toStatusInfoList();
            this.metadataManager.setStatusInfos(statusInfoList);
            this.metadataManager.setUserId(this.userId);
            File file2 = new File(file, filename);
            BufferedSink sink = null;
            try {
                // Passing false overwrites rather than appends; errors are only logged, and the
                // sink is closed in finally if it was opened.
                sink = Okio.buffer(Okio.sink(new FileOutputStream(file2, false)));
                sink.writeString(this.metadataManager.toJsonString(), Charset.defaultCharset());
            } catch (FileNotFoundException e) {
                com.huawei.agconnect.common.api.Logger.e("UserMetadata", "FileNotFoundException");
            } catch (IOException e) {
                com.huawei.agconnect.common.api.Logger.e("UserMetadata", "IOException");
            } finally {
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        com.huawei.agconnect.common.api.Logger.e("UserMetadata", "write metadata to file failed");
                    }
                }
            }
        }
    }
}
