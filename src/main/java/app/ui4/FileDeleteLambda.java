package app.ui4;

import app.coroutines.ContinuationImpl;
import app.coroutines.Continuation2;
import app.coroutines.CoroutineScope;
import app.coroutines.ResultKt;
import app.coroutines.SuspendFunction;
import app.maps.FileUtils;
import java.io.File;
import kotlin.Unit;

/**
 * Coroutine body that deletes a file tree; the file is fixed at construction.
 */
public final class FileDeleteLambda extends ContinuationImpl implements SuspendFunction {
    public final File file;

    public FileDeleteLambda(File file, Continuation2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        // Each new instance reuses the same file.
        return new FileDeleteLambda(file, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FileDeleteLambda) create((CoroutineScope) p1, (Continuation2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume rethrows here, so nothing is deleted on failure.
        ResultKt.throwOnFailure(result);
        FileUtils.deleteTree(file);
        return Unit.INSTANCE;
    }
}
