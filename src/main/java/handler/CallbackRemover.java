package handler;

import kotlinx.coroutines.DisposableHandle;
import handler.Int;

public final class CallbackRemover implements DisposableHandle {
    public final Int handlerOwner;
    public final Runnable callback;

    public CallbackRemover(Int handlerOwner, Runnable callback) {
        this.handlerOwner = handlerOwner;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        // This cancels only pending posts of this same callback object on handlerOwner.c.
        this.handlerOwner.c.removeCallbacks(this.callback);
    }
}
