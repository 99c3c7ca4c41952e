package handler;

import kotlinx.coroutines.DisposableHandle;
import handler.HandlerHolder;

public final class CallbackRemover implements DisposableHandle {
    public final HandlerHolder handlerOwner;
    public final Runnable callback;

    public CallbackRemover(HandlerHolder handlerOwner, Runnable callback) {
        this.handlerOwner = handlerOwner;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        // This cancels only pending posts of this same callback object on handlerOwner.handler.
        this.handlerOwner.handler.removeCallbacks(this.callback);
    }
}
