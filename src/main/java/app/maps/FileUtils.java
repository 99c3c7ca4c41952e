package app.maps;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File deletion helpers (synchronous and on one background thread) and the typeface span the
 * text builders share.
 */
public final class FileUtils {

    private static ExecutorService background;

    private FileUtils() {
    }

    /** Deletes one file (or an empty directory); a failure is ignored. */
    public static void delete(File file) {
        if (file != null) {
            file.delete();
        }
    }

    /** Deletes one file; true when it is gone. */
    public static boolean deleteFile(File file) {
        return file != null && (file.delete() || !file.exists());
    }

    /** Deletes file, or a directory with everything in it; failures are ignored. */
    public static void deleteTree(File file) {
        deleteRecursively(file);
    }

    /** Deletes file, or a directory with everything in it; true when nothing of it is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null) return true;
        boolean ok = true;
        if (file.isDirectory()) {
            ok = clearDirectory(file);
        }
        return file.delete() && ok || !file.exists();
    }

    /** Deletes everything inside dir and keeps dir; true when all of it went. */
    public static boolean clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursively(child);
            }
        }
        return ok;
    }

    /** deleteTree on the background thread. */
    public static void deleteAsync(File file) {
        if (file != null) {
            execute(() -> deleteRecursively(file));
        }
    }

    /** clearDirectory on the background thread. */
    public static void deleteFilesAsync(File dir) {
        if (dir != null) {
            execute(() -> clearDirectory(dir));
        }
    }

    private static synchronized void execute(Runnable task) {
        if (background == null) {
            background = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "file-delete");
                t.setDaemon(true);
                return t;
            });
        }
        background.execute(task);
    }

    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
