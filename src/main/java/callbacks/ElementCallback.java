package callbacks;

import app.crash2.LogFile;

import com.huawei.agconnect.crash.internal.bean.LogInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the elements of a crash log queue (app.crash2.QueueFile.forEach). kind 2: each element is a
 * line of owner (a LogFile), "json,\n"; its LogInfo goes into target (a list) and owner counts it.
 */
public final class ElementCallback {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ElementCallback(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public void read(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int n = in.read(bytes, offset, length - offset);
            if (n < 0) {
                break;
            }
            offset += n;
        }
        String line = new String(bytes, 0, offset, LogFile.UTF_8).trim();
        if (line.endsWith(",")) {
            line = line.substring(0, line.length() - 1);
        }
        LogFile logFile = (LogFile) this.owner;
        LogInfo info = LogFile.parseLogInfo(logFile, line);
        if (info != null) {
            ((List) this.target).add(info);
        }
        logFile.logCount++;
    }
}
