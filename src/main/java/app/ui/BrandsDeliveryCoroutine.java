/*
 * Coroutine body that passes a car-brand array, read from a shared reference cell, to
 * ActivityHelper.onBrandsReceived. create builds a new instance bound to the same helper and cell
 * for each launch, and invoke runs that instance at once with Unit as the resumed value. The
 * cell's element is read only when the body runs, so the brands delivered are whatever the cell
 * holds at that moment.
 */
package app.ui;

import app.model.CarBrand;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class BrandsDeliveryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActivityHelper owner;
    public final Ref.ObjectRef result;

    public BrandsDeliveryCoroutine(ActivityHelper presenter, Ref.ObjectRef result, Continuation continuation) {
        super(2, continuation);
        this.owner = presenter;
        this.result = result;
    }

    @Override
    public final Continuation create(Object unused, Continuation continuation) {
        return new BrandsDeliveryCoroutine(this.owner, this.result, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        BrandsDeliveryCoroutine task = (BrandsDeliveryCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows a failure carried in the resumed value before any brand is
        // delivered.
        ResultKt.throwOnFailure(result);
        // The value is cast to CarBrand[]; any other type throws ClassCastException.
        CarBrand[] brands = (CarBrand[]) this.result.element;
        ActivityHelper owner = this.owner;
        ActivityHelper.onBrandsReceived(owner, brands);

        return Unit.INSTANCE;
    }
}
