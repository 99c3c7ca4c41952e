package handler;

import android.os.Handler;

/**
 * The main-thread dispatcher's handle on its Handler; CallbackRemover cancels delayed posts
 * through it.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
