/*
 * Coroutine body that reports a failed load for the given id and name through
 * DriverService.reportLoadError. create builds a copy bound to a new continuation, invoke runs
 * that copy straight away and returns Unit, and invokeSuspend rethrows a failure resume value
 * before reporting.
 */
package app.download;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

public final class LoadFailedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int id;
    public final String name;

    public LoadFailedTask(DriverService driverService, int id, String name, Continuation continuation) {
        super(2, continuation);
        service = driverService;
        this.id = id;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadFailedTask(service, id, name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadFailedTask task = (LoadFailedTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The reason is fixed here, while ReportStringTask sends a reason read at run time.
        service.reportLoadError(id, "load_failed", name);
        return Unit.INSTANCE;
    }
}
