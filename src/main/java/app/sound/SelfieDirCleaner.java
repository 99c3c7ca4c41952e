/*
 * Coroutine body that recursively deletes the app's private selfie directory through FileUtils.
 * create copies the captured context into a fresh instance, and invoke runs it with Unit.
 */
package app.sound;

import android.content.Context;

import app.maps.FileUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelfieDirCleaner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public SelfieDirCleaner(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // SuspendLambda
    public final Continuation create(Object context, Continuation continuation) {
        return new SelfieDirCleaner(this.context, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SelfieDirCleaner) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        // getDir creates the directory when it is absent, so a File always reaches
        // deleteRecursively; mode 0 is MODE_PRIVATE.
        FileUtils.deleteRecursively(this.context.getDir("selfie", 0));
        return Unit.INSTANCE;
    }
}
