/*
 * A Runnable that, when run, calls AppUtils.shutdownService with the context captured at
 * construction.
 */
package app.ui2;

import android.content.Context;

import app.AppUtils;

public final class ShutdownServiceTask implements Runnable {

    public final Context context;

    public ShutdownServiceTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AppUtils.shutdownService(context);
    }
}
