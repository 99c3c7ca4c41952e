/*
 * Coroutine body that records the throwable it was built with through AppUtils.recordException.
 * create copies the same throwable into a new instance, invoke runs that instance once and returns
 * Unit, and invokeSuspend first rethrows a failed resume result.
 */
package app.ui;

import app.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ShowErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;

    public ShowErrorLambda(Throwable error, Continuation completion) {
        super(2, completion);
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowErrorLambda(this.error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowErrorLambda lambda = (ShowErrorLambda) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke can run it inline and hand back Unit without waiting.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        AppUtils.recordException(this.error);
        return Unit.INSTANCE;
    }
}
