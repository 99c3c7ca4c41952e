/*
 * Runs as a coroutine lambda that reports an error to the driver service with the captured code
 * and the fixed key "storage_read_only". Unlike the other report lambdas here, it carries no
 * detail text. The create and invoke methods copy the code and service onto the given continuation
 * and run the body once.
 */
package app.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import service.DriverService;

public final class StorageReadOnlyReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int code;

    public StorageReadOnlyReport(DriverService service, int i, Continuation continuation2) {
        super(2, continuation2);
        this.service = service;
        this.code = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new StorageReadOnlyReport(this.service, this.code, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StorageReadOnlyReport) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure delivered as the resume value, so the error report is sent only on a
        // normal resumption.
        ResultKt.throwOnFailure(obj);
        this.service.reportError(this.code, "storage_read_only");
        return Unit.INSTANCE;
    }
}
