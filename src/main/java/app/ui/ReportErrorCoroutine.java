package app.ui;

import activities.BankCardActivity;
import app.AppUtils;
import common.ResultChecks;
import coroutine.SuspendBlock;
import function.Invokable2;
import resume.ResumeCallback;
import tasks.TaskScope;
import value.VoidValue;

/**
 * Coroutine body that records the captured error and then refreshes the activity's presenter with
 * false. create() copies all three fields into a fresh instance for each run.
 */
public final class ReportErrorCoroutine extends SuspendBlock implements Invokable2 {
    public final Throwable error;
    public final BankCardActivity activity;
    public final BankCardPresenter presenter;

    public ReportErrorCoroutine(Throwable th, BankCardActivity bankCardActivity, BankCardPresenter bankCardPresenter, ResumeCallback callback) {
        super(2, callback);
        this.error = th;
        this.activity = bankCardActivity;
        this.presenter = bankCardPresenter;
    }

    @Override
    public final ResumeCallback create(Object obj, ResumeCallback callback) {
        return new ReportErrorCoroutine(this.error, this.activity, this.presenter, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((ReportErrorCoroutine) create((TaskScope) scope, (ResumeCallback) callback)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, so neither the error report nor the presenter
        // update runs.
        ResultChecks.throwIfFailure(obj);
        AppUtils.recordException(this.error);
        this.activity.updatePresenter(this.presenter, false);
        return VoidValue.INSTANCE;
    }
}
