package handler;

import u9.break_;
import handler.Int;

public final class CallbackRemover implements break_ {
    public final Int handlerOwner;
    public final Runnable callback;

    public CallbackRemover(Int handlerOwner, Runnable callback) {
        this.handlerOwner = handlerOwner;
        this.callback = callback;
    }

    @Override
    public final void a() {
        // This cancels only pending posts of this same callback object on handlerOwner.c.
        this.handlerOwner.c.removeCallbacks(this.callback);
    }
}
