/*
 * Runs as a coroutine lambda that passes the captured code and detail to the driver service's
 * reportFailure under the fixed key "extract_failed". The create method clones the captured values
 * onto a new continuation, and invoke runs that clone's body directly with Unit as its input.
 * Nothing else is kept between runs.
 */
package app.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import service.DriverService;

public final class ExtractFailedReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int code;
    public final String detail;

    public ExtractFailedReport(DriverService service, int i, String str, Continuation continuation2) {
        super(2, continuation2);
        this.service = service;
        this.code = i;
        this.detail = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ExtractFailedReport(this.service, this.code, this.detail, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExtractFailedReport) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumed with a failure, this rethrows it before any report is made.
        ResultKt.throwOnFailure(obj);
        this.service.reportFailure(this.code, "extract_failed", this.detail);
        return Unit.INSTANCE;
    }
}
