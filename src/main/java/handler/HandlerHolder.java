package handler;

import android.os.Handler;

/**
 * The main-thread dispatcher's handle on its Handler (c); CallbackRemover cancels delayed posts
 * through it.
 */
public final class Int {
    public final Handler c;

    public Int(Handler c) {
        this.c = c;
    }
}
