/*
 * Runs as a coroutine lambda that reports a failure to the driver service under the key
 * "md5_failed", together with the code and detail given to the constructor. The create method
 * rebuilds the lambda around the supplied continuation, and invoke creates that instance and
 * executes its body straight away.
 */
package app.download;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import service.DriverService;

public final class Md5FailedReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int code;
    public final String detail;

    public Md5FailedReport(DriverService service, int i, String str, Continuation continuation2) {
        super(2, continuation2);
        this.service = service;
        this.code = i;
        this.detail = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new Md5FailedReport(this.service, this.code, this.detail, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((Md5FailedReport) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure passed in as the result, which stops the call before reportFailure
        // runs.
        ResultKt.throwOnFailure(obj);
        this.service.reportFailure(this.code, "md5_failed", this.detail);
        return Unit.INSTANCE;
    }
}
