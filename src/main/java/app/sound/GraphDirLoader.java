package app.sound;

import android.content.Context;
import android.os.Environment;

import app.AppUtils;

import java.io.File;

/**
 * Same storage choice as SoundDirLoader, but it sets updatingAddress and stores base/graphhopper
 * in AppUtils.cacheDir5.
 */
public final class GraphDirLoader extends e9.nul implements i9.new_ {
    public final Context context;

    public GraphDirLoader(Context context, c9.new_ continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // e9.nul
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new GraphDirLoader(context, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GraphDirLoader) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        File dir;
        try {
            if (Environment.isExternalStorageEmulated() || !q4.if_.q("mounted", Environment.getExternalStorageState())) {
                dir = this.context.getFilesDir();
            } else {
                dir = this.context.getExternalFilesDir(null);
                if (dir != null && dir.canWrite()) {
                    AppUtils.updatingAddress.set(true);
                } else {
                    dir = this.context.getFilesDir();
                }
            }
        } catch (Throwable error) {
            // Any throwable is recorded, and internal storage is used instead.
            AppUtils.recordException(error);
            dir = this.context.getFilesDir();
        }
        // If no directory was found, cacheDir5 keeps its previous value and null is returned.
        if (dir == null) {
            return null;
        }
        y8.for_ lazy = AppUtils.lazyA;
        return AppUtils.cacheDir5 = new File(dir, "graphhopper");
    }
}
