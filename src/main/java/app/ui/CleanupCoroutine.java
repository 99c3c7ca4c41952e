package app.ui;

import app.coroutines.Continuation2;
import app.coroutines.ContinuationImpl;
import app.coroutines.CoroutineScope;
import app.coroutines.ResultKt;
import app.coroutines.SuspendFunction;
import app.coroutines.UnitValue;

public final class CleanupCoroutine extends ContinuationImpl implements SuspendFunction {
    public final CarPickerPresenter owner;

    public CleanupCoroutine(CarPickerPresenter presenter, Continuation2 continuation2) {
        super(2, continuation2);
        this.owner = presenter;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new CleanupCoroutine(this.owner, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance and runs it right away. invoke always returns unit.
        CleanupCoroutine coroutine = (CleanupCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before the brands are cleared with null.
        ResultKt.throwOnFailure(obj);
        CarPickerPresenter.onBrandsReceived(this.owner, null);
        return UnitValue.INSTANCE;
    }
}
