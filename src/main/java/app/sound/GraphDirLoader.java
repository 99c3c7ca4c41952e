/*
 * Coroutine body that picks a base directory and saves its graphhopper subdirectory in
 * AppUtils.graphHopperDir. It uses app-specific external storage when that is a real, mounted and
 * writable volume, and internal files storage otherwise. create copies the captured context into a
 * fresh instance for the given continuation, and invoke runs that instance with Unit.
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
import kotlin.Lazy;

/**
 * Same storage choice as SoundDirLoader, but it sets updatingAddress and stores base/graphhopper
 * in AppUtils.graphHopperDir.
 */
public final class GraphDirLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public GraphDirLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new GraphDirLoader(context, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GraphDirLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        File dir;
        try {
            // Emulated external storage, or any state other than mounted, goes straight to
            // internal storage without touching updatingAddress.
            if (Environment.isExternalStorageEmulated() || !Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                dir = this.context.getFilesDir();
            } else {
                dir = this.context.getExternalFilesDir(null);
                // updatingAddress becomes true only when the external directory exists and is
                // writable. A null or read-only one falls back to internal storage and leaves the
                // flag as it was.
                if (dir != null && dir.canWrite()) {
                    AppUtils.updatingAddress.set(true);
                } else {
                    dir = this.context.getFilesDir();
                }
            }
        } catch (Throwable error) {
            // Any exception while querying storage is reported, and internal storage is used
            // instead.
            AppUtils.recordException(error);
            dir = this.context.getFilesDir();
        }
        // If no directory was found, graphHopperDir keeps its previous value and null is returned.
        if (dir == null) {
            return null;
        }
        // The new File is both stored and returned as the coroutine result; constructing it does
        // not create the directory on disk.
        return AppUtils.graphHopperDir = new File(dir, "graphhopper");
    }
}
