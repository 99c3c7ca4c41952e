package app.ui;

import activities.SelfieActivity;

import app.resources.StringIds;
import continuations.Resumable;
import coroutines.SuspendBlock;
import functions.SuspendFunction;
import kt.UnitValue;
import ktutil.Results;

/**
 * Suspend block that shows the try-again error on the selfie activity. Arity 2 matches
 * invoke(scope, completion).
 */
public final class SelfieErrorLambda extends SuspendBlock implements SuspendFunction {
    public final SelfieActivity activity;

    public SelfieErrorLambda(SelfieActivity activity, Resumable completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new SelfieErrorLambda(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh copy bound to the given completion, runs it at once and
        // returns Unit.
        SelfieErrorLambda lambda = (SelfieErrorLambda) create(scope, (Resumable) completion);
        UnitValue unit = UnitValue.VALUE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown, so the error is then not shown.
        Results.throwOnFailure(result);

        this.activity.showError(StringIds.ErrorTryAgain);
        return UnitValue.VALUE;
    }
}
