/*
 * Coroutine body that reports a load error whose reason is read from a Ref.ObjectRef only when the
 * task runs. Copies made by create share the same Ref, so the string assigned to it before the run
 * is what reaches DriverService.reportLoadError. invoke runs the copy at once and returns Unit,
 * and invokeSuspend rethrows a failure resume value first.
 */
package app.download;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

public final class ReportStringTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int id;
    public final Ref.ObjectRef reasonRef;
    public final String name;

    public ReportStringTask(DriverService driverService, int id, Ref.ObjectRef reasonRef, String name, Continuation continuation) {
        super(2, continuation);
        service = driverService;
        this.id = id;
        this.reasonRef = reasonRef;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReportStringTask(service, id, reasonRef, name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReportStringTask task = (ReportStringTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The element is cast to String; a null element is passed on as a null reason.
        String reason = (String) reasonRef.element;
        service.reportLoadError(id, reason, name);
        return Unit.INSTANCE;
    }
}
