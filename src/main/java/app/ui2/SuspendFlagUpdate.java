/*
 * The suspend lambda takes two parameters. create builds a new instance holding the same target,
 * entry and flag but bound to the supplied continuation. invoke then runs that instance with Unit
 * and never uses its first argument.
 */
package app.ui2;

import app.model.ImageEntry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Calls countBannerView once and finishes without suspending. The target must be a
 * OrdersScreen or the cast fails.
 */
public final class SuspendFlagUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SuspendTarget target;
    public final ImageEntry scope;
    public final boolean enabled;

    public SuspendFlagUpdate(SuspendTarget s, ImageEntry imageEntry, boolean e, Continuation c) {
        super(2, c);
        target = s;
        scope = imageEntry;
        enabled = e;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new SuspendFlagUpdate(target, scope, enabled, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((SuspendFlagUpdate) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows a failure delivered as the resume result, skipping the update.
        ResultKt.throwOnFailure(result);
        SuspendTarget s = target;
        ImageEntry i = scope;
        boolean e = enabled;
        ((OrdersScreen) s).countBannerView(i, e);
        return Unit.INSTANCE;
    }
}
