/*
 * Runs as a coroutine body that reports a storage or asset problem to service.reportAssetError. It
 * passes the captured mode and name, and picks the type from a shared boolean holder when it runs.
 * create copies the fields onto a new continuation, and invoke builds that copy and runs it
 * immediately with Unit.
 */
package app.download;

import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class StorageStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int mode;
    /**
     * Shared holder that is read only when the task runs, so a value set after construction
     * decides the type.
     */
    public final Ref.BooleanRef info;
    public final String name;
    public StorageStateTask(DriverService service, int mode, Ref.BooleanRef info, String name, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.info = info;
        this.name = name;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new StorageStateTask(service, mode, info, name, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((StorageStateTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // When info.element is true the type is no_asset, otherwise storage_read_only.
        String type = info.element ? "no_asset" : "storage_read_only";
        // The name is passed as the third argument to reportAssetError.
        String version = name;
        service.reportAssetError(mode, type, version);
        return Unit.INSTANCE;
    }
}
