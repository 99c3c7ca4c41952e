/*
 * Wraps a single call that never suspends in a SuspendLambda, so it can be launched as a
 * two-argument coroutine block. The scope argument is used only in a cast.
 */
package app.ui;

import activities.BankCardActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls bindPresenter(presenter, false) on the activity. create returns a new
 * instance with the same presenter and activity, bound to the given continuation.
 */
public final class BankCardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BankCardActivity activity;

    public final BankCardPresenter presenter;

    public BankCardCoroutine(BankCardPresenter presenter, BankCardActivity bankCardActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = bankCardActivity;
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        BankCardActivity bankCardActivity = this.activity;
        return new BankCardCoroutine(presenter, bankCardActivity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A scope that is not a CoroutineScope throws ClassCastException here.
        BankCardCoroutine bankCardCoroutine = (BankCardCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned directly.
        bankCardCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the activity is touched.
        ResultKt.throwOnFailure(result);
        BankCardPresenter bankCardPresenter = this.presenter;
        BankCardActivity bankCardActivity = this.activity;
        bankCardActivity.bindPresenter(bankCardPresenter, false);
        return Unit.INSTANCE;
    }
}
