/*
 * Coroutine body that shows the generic try-again error on the selfie screen. create builds a
 * fresh instance bound to the same activity, invoke runs it once and returns Unit, and
 * invokeSuspend rethrows a failed resume result before showing the error.
 */
package app.ui;

import activities.SelfieActivity;

import app.resources.StringIds;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class SelfieErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelfieActivity activity;

    public SelfieErrorLambda(SelfieActivity activity, Continuation completion) {
        // An arity of 2 matches Function2, which takes a scope and a continuation.
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SelfieErrorLambda(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SelfieErrorLambda lambda = (SelfieErrorLambda) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned directly.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        this.activity.showError(StringIds.ErrorTryAgain);
        return Unit.INSTANCE;
    }
}
