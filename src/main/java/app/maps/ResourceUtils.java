package app.maps;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;

import androidx.compose.runtime.Composer;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Small helpers shared by screens and composables: strings for composables, screen transitions,
 * text normalization for address matching and launching a block in a scope.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The string for a composable; the composer is not needed to read it. */
    public static String stringResource(Resources resources, int id, Composer composer) {
        return resources.getString(id);
    }

    public static String getString(Resources resources, int id, Composer composer) {
        return resources.getString(id);
    }

    /**
     * Turns off the animation of the next transition: the opening one (before a new screen is
     * started or this one finishes in its place) when opening is true, the closing one otherwise.
     */
    public static void setTransitionAnimation(Activity activity, boolean opening) {
        if (Build.VERSION.SDK_INT >= 34) {
            activity.overrideActivityTransition(opening ? Activity.OVERRIDE_TRANSITION_OPEN : Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Upper case, with Ё written as Е, so that addresses match however they were typed. */
    public static String toUpperCaseNormalized(String text) {
        return text.toUpperCase(Locale.getDefault()).replace('Ё', 'Е');
    }

    /** Starts the block in the scope at once. */
    public static Job launchBlock(CoroutineScope scope, Function2 block) {
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Starts the block that shows a message in the scope. */
    public static Job showMessage(CoroutineScope scope, Function2 block) {
        return launchBlock(scope, block);
    }

    /** The metadata (EXIF) of the picture in stream, or null when it has none that can be read. */
    public static app.imaging.SourceMetadata readMetadata(java.io.InputStream stream) {
        try {
            return new app.imaging.SourceMetadata(new androidx.exifinterface.media.ExifInterface(stream));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The JPEG bytes with the tags (MetadataKeys numbers) of metadata copied into them, or null when
     * none of those tags has a value or the copy fails.
     */
    public static byte[] filterMetadata(app.imaging.SourceMetadata metadata, byte[] jpeg, java.util.List<Integer> tags) {
        java.io.File file = null;
        try {
            file = java.io.File.createTempFile("filter", ".jpg");
            java.nio.file.Files.write(file.toPath(), jpeg);
            androidx.exifinterface.media.ExifInterface target = new androidx.exifinterface.media.ExifInterface(file.getAbsolutePath());
            boolean copied = false;
            for (Integer tag : tags) {
                String name = tag != null ? app.metadata.MetadataKeys.nameOf(tag) : null;
                String value = name != null ? metadata.exif.getAttribute(name) : null;
                if (value != null) {
                    target.setAttribute(name, value);
                    copied = true;
                }
            }
            if (!copied) return null;
            target.saveAttributes();
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (Throwable e) {
            return null;
        } finally {
            if (file != null) file.delete();
        }
    }
}
