/*
 * Suspend-lambda body that asks a BankCardPresenter's host to reload the item at a stored
 * position. create copies owner and position into a fresh instance for each continuation, and
 * invoke runs that copy with Unit. invokeSuspend rethrows a failed result before calling
 * reloadItem.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int position;
    public final BankCardPresenter owner;

    public ReloadCoroutine(BankCardPresenter bankCardPresenter, int i, Continuation callback) {
        super(2, callback);
        this.owner = bankCardPresenter;
        this.position = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation callback) {
        return new ReloadCoroutine(this.owner, this.position, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((ReloadCoroutine) create((CoroutineScope) scope, (Continuation) callback)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the resume value is thrown here, so reloadItem is skipped.
        ResultKt.throwOnFailure(obj);
        BankCardPresenter bankCardPresenter = this.owner;
        bankCardPresenter.host.reloadItem(bankCardPresenter, this.position);
        return Unit.INSTANCE;
    }
}
