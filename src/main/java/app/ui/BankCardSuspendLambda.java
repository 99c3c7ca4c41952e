package app.ui;

import activities.BankCardActivity;

/**
 * Suspend block that binds the presenter to BankCardActivity, passing false as the second
 * argument.
 */
public final class BankCardSuspendLambda extends e9.nul implements i9.new_ {
    public final BankCardPresenter model;
    public final BankCardActivity activity;

    public BankCardSuspendLambda(BankCardPresenter model, BankCardActivity activity, c9.new_ completion) {
        super(2, completion);
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new BankCardSuspendLambda(this.model, this.activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke runs a fresh copy made by create, never this instance itself.
        BankCardSuspendLambda lambda = (BankCardSuspendLambda) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This runs on the incoming result before bindPresenter, so bindPresenter is reached only
        // when it returns normally.
        x5.else_.C(result);
        this.activity.bindPresenter(this.model, false);
        return y8.Byte.a;
    }
}
