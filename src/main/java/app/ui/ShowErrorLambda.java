package app.ui;

import app.AppUtils;
import continuations.Resumable;
import coroutines.SuspendBlock;
import functions.SuspendFunction;
import kt.UnitValue;
import ktutil.Results;

/**
 * Suspend block that passes the captured throwable to AppUtils.recordException.
 */
public final class ShowErrorLambda extends SuspendBlock implements SuspendFunction {
    public final Throwable error;

    public ShowErrorLambda(Throwable error, Resumable completion) {
        super(2, completion);
        this.error = error;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new ShowErrorLambda(this.error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowErrorLambda lambda = (ShowErrorLambda) create(scope, (Resumable) completion);
        UnitValue unit = UnitValue.VALUE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before anything is recorded.
        Results.throwOnFailure(result);

        AppUtils.recordException(this.error);
        return UnitValue.VALUE;
    }
}
