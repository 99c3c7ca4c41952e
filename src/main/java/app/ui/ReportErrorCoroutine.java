/*
 * Suspend-lambda body that records a caught Throwable and then asks BankCardActivity to update the
 * given presenter with false. create rebuilds the instance with the same error, activity and
 * presenter for each continuation, and invoke starts that copy with Unit.
 */
package app.ui;

import activities.BankCardActivity;
import app.AppUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ReportErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;
    public final BankCardActivity activity;
    public final BankCardPresenter presenter;

    public ReportErrorCoroutine(Throwable th, BankCardActivity bankCardActivity, BankCardPresenter bankCardPresenter, Continuation callback) {
        super(2, callback);
        this.error = th;
        this.activity = bankCardActivity;
        this.presenter = bankCardPresenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation callback) {
        return new ReportErrorCoroutine(this.error, this.activity, this.presenter, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((ReportErrorCoroutine) create((CoroutineScope) scope, (Continuation) callback)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown, so in that case neither the recording nor the
        // presenter update happens.
        ResultKt.throwOnFailure(obj);
        AppUtils.recordException(this.error);
        // Recording comes first, so the error is logged even if updatePresenter throws.
        this.activity.updatePresenter(this.presenter, false);
        return Unit.INSTANCE;
    }
}
