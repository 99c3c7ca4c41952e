/*
 * Kotlin suspend-lambda body that binds a BankCardPresenter to a BankCardActivity, passing false
 * to bindPresenter. invoke builds a fresh copy through create and runs invokeSuspend right away,
 * returning Unit. If the incoming result carries a failure, it is rethrown before the bind
 * happens.
 */
package app.ui;

import activities.BankCardActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BankCardSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BankCardPresenter model;
    public final BankCardActivity activity;

    public BankCardSuspendLambda(BankCardPresenter model, BankCardActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BankCardSuspendLambda(this.model, this.activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance is made for each call, so the captured model and activity are carried
        // over without sharing continuation state.
        BankCardSuspendLambda lambda = (BankCardSuspendLambda) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.activity.bindPresenter(this.model, false);
        return Unit.INSTANCE;
    }
}
