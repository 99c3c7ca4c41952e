/*
 * Every run overwrites AppUtils.dbDir with the same path, so running it more than once is
 * harmless. Any exception from getDir leaves the coroutine and keeps the old field value.
 */
package app.sound;

import android.content.Context;

import app.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that resolves the app's private "db" directory, stores it in AppUtils.dbDir
 * and returns it.
 */
public final class DbDirLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public DbDirLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DbDirLoader(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DbDirLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Mode 0 is Context.MODE_PRIVATE. getDir creates the directory when it is missing, so the
        // File it returns exists on disk.
        AppUtils.dbDir = this.$context.getDir("db", 0);
        return AppUtils.dbDir;
    }
}
