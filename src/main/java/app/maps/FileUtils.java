package app.maps;

import android.graphics.Typeface;
import android.os.Build;
import android.text.style.TypefaceSpan;

import app.ui4.DeleteFileTask;
import app.ui4.PlatformTypefaceSpan;
import app.ui4.StyledTypefaceSpan;

import java.io.File;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * File deletion helpers (synchronous and on a background thread) and the typeface span the
 * text builders share.
 */
public final class FileUtils {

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

    /** deleteTree on a background thread. */
    public static void deleteAsync(File file) {
        if (file != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteFileTask(file, null));
        }
    }

    /** clearDirectory on a background thread. */
    public static void deleteFilesAsync(File dir) {
        if (dir != null) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (Function2) (scope, c) -> clearDirectory(dir));
        }
    }

    /** TypefaceSpan(Typeface) needs API 28; below it StyledTypefaceSpan sets the typeface itself. */
    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return Build.VERSION.SDK_INT >= 28 ? new PlatformTypefaceSpan(typeface) : new StyledTypefaceSpan(typeface);
    }
}
