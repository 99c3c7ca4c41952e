package app.ui;

import activities.RegisterActivity;

import app.continuations.ContinuationImpl;
import app.coroutines.Continuation2;
import app.functions.SuspendFunction;
import app.lang.UnitValue;
import app.results.ResultKt;
import app.scope.CoroutineScope;

public final class RegisterCoroutine extends ContinuationImpl implements SuspendFunction {
    public final RegisterActivity activity;

    public RegisterCoroutine(RegisterActivity registerActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = registerActivity;
    }

    /**
     * Ignores obj; each call yields a fresh instance bound to the same activity.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new RegisterCoroutine(this.activity, continuation2);
    }

    /**
     * Runs the body at once on a new instance and always returns UnitValue, whatever invokeSuspend
     * returns.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        RegisterCoroutine registerCoroutine = (RegisterCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        registerCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when resumed with a failure result, so loadNicknames is skipped in that case.
        ResultKt.throwOnFailure(obj);
        boolean ignoreExperienceSelection = RegisterActivity.ignoreExperienceSelection;
        this.activity.loadNicknames();
        return UnitValue.INSTANCE;
    }
}
