/*
 * Runs as a coroutine body that forwards one error to service.reportError. It passes the captured
 * integer code and detail text as they are. create copies the fields onto a new continuation, and
 * invoke builds that copy and runs it immediately with Unit.
 */
package app.download;

import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorReportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int code;
    public final String detail;
    public ErrorReportTask(DriverService service, int code, String detail, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation){
        return (new ErrorReportTask(service, code, detail, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((ErrorReportTask) (create((CoroutineScope)object, (Continuation)object2))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown, so reportError is reached only on a successful
        // resume.
        ResultKt.throwOnFailure(result);
        service.reportError(this.code, this.detail);
        return Unit.INSTANCE;
    }
}
