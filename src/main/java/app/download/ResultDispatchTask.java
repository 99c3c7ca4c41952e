/*
 * Coroutine body that hands a PendingItem, the loader's timestamp and a boolean to
 * DriverService.dispatchResult, but only while the service is still reachable through its
 * WeakReference. The item and the boolean are read from Ref objects shared with every copy made by
 * create, so values assigned before the run are used. Unlike the other tasks, invoke returns what
 * invokeSuspend produces: Unit after a dispatch, or null once the service has been collected.
 */
package app.download;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

public final class ResultDispatchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WeakReference serviceRef;
    public final Ref.ObjectRef itemRef;
    public final RulesDatabaseLoader loader;
    public final Ref.BooleanRef valueRef;

    public ResultDispatchTask(WeakReference weakReference, Ref.ObjectRef itemRef, RulesDatabaseLoader loader, Ref.BooleanRef valueRef, Continuation continuation) {
        super(2, continuation);
        serviceRef = weakReference;
        this.itemRef = itemRef;
        this.loader = loader;
        this.valueRef = valueRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultDispatchTask(serviceRef, itemRef, loader, valueRef, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultDispatchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A collected service means the result is dropped without any report.
        DriverService driverService = (DriverService) serviceRef.get();
        Unit result;
        if (driverService != null) {
            driverService.dispatchResult((PendingItem) itemRef.element, loader.timestamp, valueRef.element);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }
}
