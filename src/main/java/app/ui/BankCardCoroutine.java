package app.ui;

import activities.BankCardActivity;

/**
 * Coroutine body that calls refreshCards(presenter, false) on the activity. create returns a new
 * instance with the same presenter and activity, bound to the given continuation.
 */
public final class BankCardCoroutine extends e9.nul implements i9.new_ {

    public final BankCardActivity activity;

    public final BankCardPresenter presenter;

    public BankCardCoroutine(BankCardPresenter presenter, BankCardActivity bankCardActivity, c9.new_ continuation) {
        this.activity = bankCardActivity;
        this.presenter = presenter;
        super(2, continuation);
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        BankCardActivity bankCardActivity = this.activity;
        return new BankCardCoroutine(presenter, bankCardActivity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance and runs its body directly; the unit value is returned whatever
        // invokeSuspend yields.
        BankCardCoroutine bankCardCoroutine = (BankCardCoroutine) create((u9.com8) scope, (c9.new_) continuation);
        y8.Byte unit = y8.Byte.a;
        bankCardCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        BankCardPresenter bankCardPresenter = this.presenter;
        BankCardActivity bankCardActivity = this.activity;
        bankCardActivity.refreshCards(bankCardPresenter, false);
        return y8.Byte.a;
    }
}
