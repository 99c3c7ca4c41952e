/*
 * Coroutine body that picks a base directory for sound files: app-specific external storage when
 * it is a real, mounted and writable volume, internal files storage otherwise. create copies the
 * captured context into a fresh instance for the given continuation, and invoke runs that instance
 * with Unit.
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
 * Chooses the base directory for sound files and stores base/sound in AppUtils.soundDir. The sound
 * directory itself is not created here.
 */
public final class SoundDirLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public SoundDirLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new SoundDirLoader(context, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SoundDirLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        File dir;
        try {
            // Emulated external storage, or any state other than mounted, goes straight to
            // internal storage without touching loadingRules.
            if (Environment.isExternalStorageEmulated() || !Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                dir = context.getFilesDir();
            } else {
                dir = context.getExternalFilesDir(null);
                // loadingRules becomes true only when the external directory exists and is
                // writable. A null or read-only one falls back to internal storage and leaves the
                // flag as it was.
                if (dir != null && dir.canWrite()) {
                    AppUtils.loadingRules.set(true);
                } else {
                    dir = context.getFilesDir();
                }
            }
        } catch (Throwable error) {
            // Any exception while querying storage is reported, and internal storage is used
            // instead.
            AppUtils.recordException(error);
            dir = context.getFilesDir();
        }
        // If no directory was found, soundDir keeps its previous value and null is returned.
        if (dir == null) {
            return null;
        }
        // The File is assigned to AppUtils.soundDir and returned as the coroutine result in one
        // expression.
        return AppUtils.soundDir = new File(dir, "sound");
    }
}
