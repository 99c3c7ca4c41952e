package app.ui;

import activities.SelfieActivity;

import app.coroutines.Continuation2;
import functions.TwoArgFunction;
import helpers.CommonUtils;
import app.resources.StringIds;
import results.VoidResult;
import scopes.Scope;
import suspend.SuspendBlock;

/**
 * A two-argument suspend block whose only effect is showing the no-space message on the stored
 * activity.
 */
public final class SelfieNoSpaceContinuation extends SuspendBlock implements TwoArgFunction {
    public final SelfieActivity activity;

    public SelfieNoSpaceContinuation(SelfieActivity activity, Continuation2 continuation2) {
        this.activity = activity;
        super(2, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new SelfieNoSpaceContinuation(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every invocation builds a fresh instance through create. The activity is shared, but
        // each run gets its own continuation.
        SelfieNoSpaceContinuation instance = (SelfieNoSpaceContinuation) create((Scope) obj, (Continuation2) obj2);
        VoidResult unitValue = VoidResult.INSTANCE;
        instance.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CommonUtils.checkResult(obj);

        this.activity.showErrorMessage(StringIds.NoSpaceForPhotoMsg);

        return VoidResult.INSTANCE;
    }
}
