package app.download;

import base.Unit;
import app.coroutines.Continuation2;
import coroutines.ContinuationImpl;
import functions.SuspendFunction;
import runtime.ResultKt;
import scope.CoroutineScope;
import service.DriverService;

/**
 * Coroutine step that reports the "storage_read_only" error for the given code to the service.
 */
public final class StorageReadOnlyReport extends ContinuationImpl implements SuspendFunction {
    public final DriverService service;
    public final int code;

    public StorageReadOnlyReport(DriverService service, int i, Continuation2 continuation2) {
        super(2, continuation2);
        this.service = service;
        this.code = i;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // create copies the service and code, so each run gets its own instance bound to the new
        // continuation.
        return new StorageReadOnlyReport(this.service, this.code, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StorageReadOnlyReport) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.service.reportError(this.code, "storage_read_only");
        return Unit.INSTANCE;
    }
}
