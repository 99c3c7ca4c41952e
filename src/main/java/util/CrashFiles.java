package util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Where the crash reporter keeps its files: one folder per kind (".AGConnectCrash",
 * ".AGCCrashNonFatal", ".AGCCrashUserMetadata") under the app's files folder, and file names that
 * differ per process so two processes never write the same file.
 */
public final class CrashFiles {
    private CrashFiles() {
    }

    /** The folder, created when missing; null when it cannot be created. */
    public static File getDirectory(Context context, String name) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** prefix followed by the current process's name (the package name for the main process). */
    public static String getFileName(Context context, String prefix) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (process == null || process.length() == 0) {
            process = context.getPackageName();
        }
        return prefix + process.replace(':', '_');
    }
}
