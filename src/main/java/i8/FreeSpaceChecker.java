package i8;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Makes room for a file about to be written: its folder is created and the free space on that
 * volume is checked against the size asked (callers pass twice the bytes plus a margin). Returns
 * what went wrong, or null when the write can go ahead; it never throws, so callers can report the
 * problem together with a later write error.
 */
public final class FreeSpaceChecker {
    private FreeSpaceChecker() {
    }

    public static Throwable makeRoom(Context context, File file, long requiredBytes) {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
                return new IOException("can not create " + dir);
            }
            long usable = (dir != null ? dir : file).getUsableSpace();
            // Space the file already takes is reused by the write.
            long needed = requiredBytes - (file.exists() ? file.length() : 0L);
            if (usable > 0L && needed > usable) {
                return new IOException("not enough space for " + file.getName() + ": " + usable + " < " + needed);
            }
            return null;
        } catch (Throwable t) {
            return t;
        }
    }

    public static Throwable prepare(Context context, File file, long requiredBytes) {
        return makeRoom(context, file, requiredBytes);
    }

    public static Throwable checkFreeSpace(Context context, File file, long requiredBytes) {
        return makeRoom(context, file, requiredBytes);
    }
}
