/*
 * Coroutine body that deletes a file or directory tree through FileUtils.deleteTree and returns
 * Unit. invoke builds a fresh copy bound to the given continuation through create, then runs
 * invokeSuspend once with Unit. The scope argument is only cast.
 */
package app.ui4;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import app.maps.FileUtils;
import java.io.File;
import kotlin.Unit;

public final class FileDeleteLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public FileDeleteLambda(File file, Continuation continuation) {
        // Arity 2 matches the two-argument invoke of scope and continuation.
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FileDeleteLambda(file, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FileDeleteLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resumed result before anything is deleted.
        ResultKt.throwOnFailure(result);
        FileUtils.deleteTree(file);
        return Unit.INSTANCE;
    }
}
