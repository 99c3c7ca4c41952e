package app.sound;

import android.content.Context;
import android.os.Environment;

import app.AppUtils;

import java.io.File;

/**
 * Chooses the base directory for sound files and stores base/sound in AppUtils.logDir. The sound
 * directory itself is not created here.
 */
public final class SoundDirLoader extends e9.nul implements i9.new_ {
    public final Context context;

    public SoundDirLoader(Context context, c9.new_ continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // e9.nul
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new SoundDirLoader(context, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SoundDirLoader) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        File dir;
        try {
            // Emulated or unmounted external storage falls back to internal storage. loadingRules
            // is set only when a writable external app directory is used.
            if (Environment.isExternalStorageEmulated() || !q4.if_.q("mounted", Environment.getExternalStorageState())) {
                dir = context.getFilesDir();
            } else {
                dir = context.getExternalFilesDir(null);
                if (dir != null && dir.canWrite()) {
                    AppUtils.loadingRules.set(true);
                } else {
                    dir = context.getFilesDir();
                }
            }
        } catch (Throwable error) {
            // Any throwable is recorded, and internal storage is used instead.
            AppUtils.recordException(error);
            dir = context.getFilesDir();
        }
        // If no directory was found, logDir keeps its previous value and null is returned.
        if (dir == null) {
            return null;
        }
        return AppUtils.logDir = new File(dir, "sound");
    }
}
