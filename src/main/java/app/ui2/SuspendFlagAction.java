/*
 * The suspend lambda has two parameters. create copies the captured target, entry and flag into a
 * new instance tied to the given continuation. invoke builds that copy and runs it with Unit; its
 * first argument is not used.
 */
package app.ui2;

import app.model.ImageEntry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs countBannerView once with the captured entry and flag, then completes. The target must be a
 * OrdersScreen.
 */
public final class SuspendFlagAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SuspendTarget target;
    public final ImageEntry scope;
    public final boolean enabled;

    public SuspendFlagAction(SuspendTarget s, ImageEntry imageEntry, boolean e, Continuation c) {
        // Arity 2, matching Function2.
        super(2, c);
        target = s;
        scope = imageEntry;
        enabled = e;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new SuspendFlagAction(target, scope, enabled, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((SuspendFlagAction) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failure passed in as the resume value is rethrown here, so countBannerView is skipped.
        ResultKt.throwOnFailure(result);
        SuspendTarget s = target;
        ImageEntry i = scope;
        boolean e = enabled;
        ((OrdersScreen) s).countBannerView(i, e);
        return Unit.INSTANCE;
    }
}
