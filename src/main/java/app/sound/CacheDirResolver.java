/*
 * Runs as a coroutine body that picks external or internal cache storage, then both returns the
 * images path and writes it to the static AppUtils.imagesDir, so callers can use either. new File
 * only builds a path and does not create the directory on disk.
 */
package app.sound;

import android.content.Context;
import android.os.Environment;

import app.AppUtils;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Chooses a base cache directory and stores its "images" subdirectory in AppUtils.imagesDir.
 * Returns null if no base directory is available.
 */
public final class CacheDirResolver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public CacheDirResolver(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CacheDirResolver(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CacheDirResolver) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        File f = null;
        try {
            // This is the value of Environment.MEDIA_MOUNTED, which getExternalStorageState
            // reports when storage can be read and written.
            String state = "mounted";
            // Only a real, mounted and writable external storage is preferred over the internal cache
            if (Environment.isExternalStorageEmulated() || !Intrinsics.areEqual(state, Environment.getExternalStorageState())) {
                f = this.$context.getCacheDir();
            } else {
                f = this.$context.getExternalCacheDir();
                // A null external cache dir, or one that cannot be written, falls back to the
                // internal cache.
                if (!(f == null ? false : f.canWrite())) {
                    f = this.$context.getCacheDir();
                } else {
                    // AppUtils.running is set to true only on this branch. The internal-cache
                    // paths leave it as it was.
                    AppUtils.running.set(true);
                }
            }
        } catch (Throwable e) {
            // Any failure while probing storage is recorded and the internal cache is used
            // instead. If getCacheDir also throws here, the exception leaves the coroutine.
            AppUtils.recordException(e);
            f = this.$context.getCacheDir();
        }
        // Reached only when the chosen getter returned null. AppUtils.imagesDir then keeps its
        // earlier value.
        if (f == null) {
            return null;
        }
        AppUtils.imagesDir = new File(f, "images");
        return AppUtils.imagesDir;
    }
}
