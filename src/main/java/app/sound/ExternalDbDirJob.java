package app.sound;

import android.content.Context;

import app.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.io.File;

/**
 * Coroutine body that resolves the external "db" files directory and stores it in
 * AppUtils.externalDbDir.
 */
public final class ExternalDbDirJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    
    public ExternalDbDirJob(final Context context, final Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ExternalDbDirJob)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ExternalDbDirJob(this.context, continuation);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        // This is null when shared storage is unavailable. In that case AppUtils.externalDbDir keeps
        // its old value and the job returns null.
        final File externalFilesDir = this.context.getExternalFilesDir("db");
        File filesDir = null;
        if (externalFilesDir != null) {
            filesDir = (AppUtils.externalDbDir = externalFilesDir);
        }
        return filesDir;
    }
}
