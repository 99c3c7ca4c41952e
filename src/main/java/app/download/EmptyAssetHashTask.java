/*
 * Runs as a coroutine body that reports a hash to the service. When run, it passes the captured
 * mode and hash string unchanged to reportAssetError with the type "empty_asset_md5". create
 * copies the fields onto a new continuation. invoke builds that copy and runs it immediately with
 * Unit.
 */
package app.download;

import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EmptyAssetHashTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int mode;
    public final String hash;

    /**
     * The constructor argument content is stored as hash, and hash is the value that gets
     * reported.
     */
    public EmptyAssetHashTask(DriverService service, int mode, String content, Continuation continuation) {
        super(2, continuation);
        this.service=service;
        this.mode = mode;
        this.hash = content;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new EmptyAssetHashTask(service, mode, hash, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((EmptyAssetHashTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before anything is reported.
        ResultKt.throwOnFailure(result);
        String hash=this.hash;
        service.reportAssetError(mode, "empty_asset_md5", hash);
        return Unit.INSTANCE;
    }
}
