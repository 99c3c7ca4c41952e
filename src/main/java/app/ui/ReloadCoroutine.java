package app.ui;

import common.ResultChecks;
import coroutine.SuspendBlock;
import function.Invokable2;
import resume.ResumeCallback;
import tasks.TaskScope;
import value.VoidValue;

/**
 * Coroutine body that asks the presenter's host to reload the item at position. create() copies
 * owner and position into a fresh instance.
 */
public final class ReloadCoroutine extends SuspendBlock implements Invokable2 {
    public final int position;
    public final BankCardPresenter owner;

    public ReloadCoroutine(BankCardPresenter bankCardPresenter, int i, ResumeCallback callback) {
        super(2, callback);
        this.owner = bankCardPresenter;
        this.position = i;
    }

    @Override
    public final ResumeCallback create(Object obj, ResumeCallback callback) {
        return new ReloadCoroutine(this.owner, this.position, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((ReloadCoroutine) create((TaskScope) scope, (ResumeCallback) callback)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any reload.
        ResultChecks.throwIfFailure(obj);
        BankCardPresenter bankCardPresenter = this.owner;
        bankCardPresenter.host.reloadItem(bankCardPresenter, this.position);
        return VoidValue.INSTANCE;
    }
}
