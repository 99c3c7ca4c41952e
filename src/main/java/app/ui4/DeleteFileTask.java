/*
 * Coroutine body that deletes a file or a whole directory tree through
 * FileUtils.deleteRecursively. It is written as a two-argument suspend lambda: create copies it
 * with a new continuation, invoke builds that copy and runs it, and invokeSuspend does the work in
 * one step with no suspension point.
 */
package app.ui4;

import app.maps.FileUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.io.File;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteFileTask(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileTask(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteFileTask deleteFileTask = (DeleteFileTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit baseObj = Unit.INSTANCE;
        // The result of invokeSuspend is dropped and Unit returned; because invokeSuspend never
        // suspends, the deletion has finished by the time invoke returns.
        deleteFileTask.invokeSuspend(baseObj);
        return baseObj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resumed value before anything is deleted.
        ResultKt.throwOnFailure(obj);
        FileUtils.deleteRecursively(this.file);
        return Unit.INSTANCE;
    }
}
