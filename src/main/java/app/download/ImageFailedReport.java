package app.download;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

/**
 * Main-thread report of a picture that failed with code (1 out of memory, 2 not stored, 3 not decoded, 4 not loaded).
 */
public final class ImageFailedReport extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final String tag;
    public final String url;
    public final String address;
    public final int code;

    public ImageFailedReport(DriverService service, String tag, String url, String address, int code, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.tag = tag;
        this.url = url;
        this.address = address;
        this.code = code;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ImageFailedReport(this.service, this.tag, this.url, this.address, this.code, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageFailedReport) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        IconUpdater.tellScreens(this.service, this.tag, this.url, this.address, null, this.code);
        return Unit.INSTANCE;
    }
}
