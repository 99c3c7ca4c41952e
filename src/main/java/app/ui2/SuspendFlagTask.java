/*
 * Kotlin suspend lambda with two parameters. invoke calls create, which makes a fresh copy holding
 * the same target, entry and flag bound to the new continuation, then runs invokeSuspend on that
 * copy. The receiving instance's fields are never changed.
 */
package app.ui2;

import app.model.ImageEntry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that calls countBannerView once and ends with no suspension point. The target
 * must be an OrdersScreen or the cast fails.
 */
public final class SuspendFlagTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SuspendTarget target;
    public final ImageEntry scope;
    public final boolean enabled;

    public SuspendFlagTask(SuspendTarget target, ImageEntry scope, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.scope = scope;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendFlagTask(target, scope, enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object arg) {
        return ((SuspendFlagTask) create(obj, (Continuation) arg)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the OrdersScreen call is made.
        ResultKt.throwOnFailure(result);
        ((OrdersScreen) this.target).countBannerView(scope, enabled);
        return Unit.INSTANCE;
    }
}
