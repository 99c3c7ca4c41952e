package app.ui2;

import app.model.ImageEntry;

/**
 * Passes callback and flag to OrdersScreen.countBannerView. target must be an OrdersScreen or the
 * cast throws.
 */
public final class SaveFlagCoroutine extends e9.nul implements i9.new_ {

    public final SuspendTarget target;
    public final ImageEntry callback;
    public final boolean flag;

    public SaveFlagCoroutine(SuspendTarget target, ImageEntry callback, boolean flag, c9.new_ completion) {
        super(2, completion);
        this.target = target;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public c9.new_ create(Object value, c9.new_ completion) {
        // create copies the captured values into a new instance; only completion differs.
        ImageEntry imageEntry = this.callback;
        boolean z = this.flag;
        return new SaveFlagCoroutine(this.target, imageEntry, z, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        x5.else_.C(result);
        boolean flag = this.flag;
        ((OrdersScreen) this.target).countBannerView(this.callback, flag);
        return y8.Byte.a;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        SaveFlagCoroutine coroutine = (SaveFlagCoroutine) create((u9.com8) scope, (c9.new_) continuation);
        // The result of invokeSuspend is discarded, and y8.Byte.a is returned regardless.
        coroutine.invokeSuspend(y8.Byte.a);
        return y8.Byte.a;
    }
}
