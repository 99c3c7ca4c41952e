/*
 * Runs as a coroutine body that reports one asset failure to the service. It holds the service, a
 * mode and an integer error code, and when run it passes the code as decimal text to
 * reportAssetError with the type "assets_error". create copies the three captured fields onto a
 * new continuation. invoke builds that copy and runs it at once with Unit, so each launch works on
 * its own instance.
 */
package app.download;

import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AssetsErrorTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int mode;
    public final int errorCode;

    public AssetsErrorTask(DriverService service, int mode, int errorCode, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.mode = mode;
        this.errorCode = errorCode;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new AssetsErrorTask(service, mode, errorCode, continuation));
    }
    @Override
    public final Object invoke(Object object, Object object2){
        return ((AssetsErrorTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so no report is sent for it.
        ResultKt.throwOnFailure(result);
        // Example: an errorCode of 7 is reported as the string "7".
        String value = String.valueOf(errorCode);
        service.reportAssetError(mode, "assets_error", value);
        return Unit.INSTANCE;
    }
}
