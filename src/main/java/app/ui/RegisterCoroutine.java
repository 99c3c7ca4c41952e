/*
 * A Kotlin suspend lambda taking a scope and a continuation; its body calls
 * RegisterActivity.loadNicknames once and completes with Unit. The body never suspends, so invoke
 * runs it through to the end on the calling thread.
 */
package app.ui;

import activities.RegisterActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class RegisterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RegisterActivity activity;

    public RegisterCoroutine(RegisterActivity registerActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = registerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each new instance keeps the same activity; the scope argument is not stored.
        return new RegisterCoroutine(this.activity, continuation2);
    }

    /**
     * Runs the body at once on a new instance and always returns Unit.INSTANCE, whatever invokeSuspend
     * returns.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        RegisterCoroutine registerCoroutine = (RegisterCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        registerCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result is a failure; invoke always passes Unit, so this does
        // not throw on that path.
        ResultKt.throwOnFailure(obj);
        this.activity.loadNicknames();
        return Unit.INSTANCE;
    }
}
