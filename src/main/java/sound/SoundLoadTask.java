package sound;

import android.content.Context;

import app.AppUtils;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * After a storage change: looks up the order alert's own sound (its name from the alert config)
 * in the app's external files ("sounds/<name>"), records it when it cannot be read, and lets the
 * next storage change look again.
 */
public final class SoundLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String sound;

    public SoundLoadTask(Context context, String sound, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.sound = sound;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            if (sound != null && sound.length() > 0) {
                File dir = context.getExternalFilesDir(null);
                File file = dir == null ? null : new File(new File(dir, "sounds"), sound);
                if (file != null && file.exists() && !file.canRead()) {
                    AppUtils.recordException(new IllegalStateException("alert sound not readable: " + file));
                }
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        } finally {
            AppUtils.cityLookupStarted = false;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SoundLoadTask(context, sound, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SoundLoadTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
