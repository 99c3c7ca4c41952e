package app.ui2;

import android.graphics.Bitmap;

import app.model.ImageEntry;

/**
 * Hands callback, bitmap and force to OrdersScreen.showBanner. target must be an OrdersScreen or
 * the cast throws.
 */
public final class BitmapApplyCoroutine extends e9.nul implements i9.new_ {

    public final SuspendTarget target;
    public final ImageEntry callback;
    public final Bitmap bitmap;
    public final boolean force;

    public BitmapApplyCoroutine(SuspendTarget target, ImageEntry callback, Bitmap bitmap, boolean force, c9.new_ completion) {
        super(2, completion);
        this.target = target;
        this.callback = callback;
        this.bitmap = bitmap;
        this.force = force;
    }

    @Override
    public c9.new_ create(Object value, c9.new_ completion) {
        // Each create yields a fresh instance with the same captured values.
        return new BitmapApplyCoroutine(this.target, this.callback, this.bitmap, this.force, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        x5.else_.C(result);
        boolean force = this.force;
        ((OrdersScreen) this.target).showBanner(this.callback, this.bitmap, force);
        return y8.Byte.a;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        BitmapApplyCoroutine coroutine = (BitmapApplyCoroutine) create((u9.com8) scope, (c9.new_) continuation);
        // The result of invokeSuspend is discarded, and y8.Byte.a is returned regardless.
        coroutine.invokeSuspend(y8.Byte.a);
        return y8.Byte.a;
    }
}
