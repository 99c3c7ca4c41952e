/*
 * Coroutine body that hands an image entry, a bitmap and a force flag to OrdersScreen.showBanner
 * once and then completes with Unit. The three values are captured at construction, and create
 * copies them into each new instance. invoke builds such an instance and runs its body
 * synchronously.
 */
package app.ui2;

import android.graphics.Bitmap;

import app.model.ImageEntry;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapApplyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Must be an OrdersScreen at run time, because invokeSuspend casts it.
     */
    public final SuspendTarget target;
    public final ImageEntry callback;
    public final Bitmap bitmap;
    public final boolean force;

    public BitmapApplyCoroutine(SuspendTarget target, ImageEntry callback, Bitmap bitmap, boolean force, Continuation completion) {
        super(2, completion);
        this.target = target;
        this.callback = callback;
        this.bitmap = bitmap;
        this.force = force;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the completion differs, so each invocation gets its
        // own continuation.
        return new BitmapApplyCoroutine(this.target, this.callback, this.bitmap, this.force, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows if the resumed result carries a failure, so showBanner is never reached after a
        // failed resume.
        ResultKt.throwOnFailure(result);
        boolean force = this.force;
        ((OrdersScreen) this.target).showBanner(this.callback, this.bitmap, force);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        BitmapApplyCoroutine coroutine = (BitmapApplyCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        // The result of invokeSuspend is discarded, and Unit.INSTANCE is returned regardless.
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
