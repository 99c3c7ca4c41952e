package app.download;

import service.DriverService;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Defers one call to service.handleFiles with the captured arguments. create copies every field
 * with a new continuation, and invoke creates a copy and runs it at once.
 */
public final class HandleFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int mode;
    public final int flags;
    public final File sourceFile;
    public final String name;
    public final String hash;
    public final File targetFile;

    public HandleFilesTask(DriverService service, int mode, int flags, File sourceFile, String name, String hash, File targetFile, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.flags = flags;
        this.sourceFile = sourceFile;
        this.name = name;
        this.hash = hash;
        this.targetFile = targetFile;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return (new HandleFilesTask(service, mode, flags, sourceFile, name, hash, targetFile, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((HandleFilesTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Any exception from handleFiles propagates out of invokeSuspend.
        service.handleFiles(mode, flags, sourceFile, name, hash, targetFile);
        return Unit.INSTANCE;
    }
}
