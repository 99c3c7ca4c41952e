/*
 * Kotlin suspend lambda that, when run, passes the captured image entry, bitmap and flag to
 * OrdersScreen.showBanner once and completes with Unit. create copies the captured values into a
 * fresh instance bound to the given continuation, and invoke runs that copy, so each invocation
 * gets its own state. The target must be an OrdersScreen or the cast throws ClassCastException.
 */
package app.ui2;

import android.graphics.Bitmap;

import app.model.ImageEntry;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BitmapSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SuspendTarget target;
    public final ImageEntry scope;
    public final Bitmap bitmap;
    public final boolean enabled;

    public BitmapSuspendAction(SuspendTarget target, ImageEntry scope, Bitmap bitmap, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.scope = scope;
        this.bitmap = bitmap;
        this.enabled = enabled;
    }

    @Override
    public Continuation create(Object obj, Continuation completion) {
        return new BitmapSuspendAction(target, scope, bitmap, enabled, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((BitmapSuspendAction) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failure delivered as the resume value is rethrown here, before showBanner runs.
        ResultKt.throwOnFailure(result);
        SuspendTarget s = target;
        boolean enable = enabled;
        ((OrdersScreen) s).showBanner(scope, bitmap, enable);
        return Unit.INSTANCE;
    }
}
