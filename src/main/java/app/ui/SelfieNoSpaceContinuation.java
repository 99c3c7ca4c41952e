/*
 * Coroutine body that shows the no-space-for-photo error on the selfie screen. It never suspends,
 * so invoking it shows the message at once and returns Unit.
 */
package app.ui;

import activities.SelfieActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import app.resources.StringIds;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SelfieNoSpaceContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelfieActivity activity;

    public SelfieNoSpaceContinuation(SelfieActivity activity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new SelfieNoSpaceContinuation(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance bound to the same activity and the caller's
        // continuation, then runs its body directly with Unit as the resume value.
        SelfieNoSpaceContinuation instance = (SelfieNoSpaceContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        instance.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the body is resumed with one, so no message is shown in that
        // case.
        ResultKt.throwOnFailure(obj);

        this.activity.showErrorMessage(StringIds.NoSpaceForPhotoMsg);

        return Unit.INSTANCE;
    }
}
