package app.download;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

/**
 * Main-thread report of a record whose picture failed with code; outOfMemory marks a failure for lack of memory.
 */
public final class RecordImageFailedReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int code;
    public final DriverService service;
    public final RecordInfo record;
    public final boolean outOfMemory;

    public RecordImageFailedReport(int code, Continuation completion, DriverService service, RecordInfo record, boolean outOfMemory) {
        super(2, completion);
        this.code = code;
        this.service = service;
        this.record = record;
        this.outOfMemory = outOfMemory;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RecordImageFailedReport(this.code, completion, this.service, this.record, this.outOfMemory);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RecordImageFailedReport) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RecordInfo record = this.record;
        // A failure for lack of memory is reported as code 1 whatever code says.
        IconUpdater.tellScreens(this.service, record.address, record.title, record.city, null, this.outOfMemory ? 1 : this.code);
        return Unit.INSTANCE;
    }
}
