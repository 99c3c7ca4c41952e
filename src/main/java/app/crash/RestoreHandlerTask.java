/*
 * Reinstalls the crash handler as the default uncaught-exception handler when a different handler
 * has taken its place. It first saves that handler as lastHandler so crashes are still passed on
 * to it.
 */
package app.crash;

import com.huawei.agconnect.common.api.Logger;

public final class RestoreHandlerTask implements Runnable {
    public final CrashHandler owner;

    public RestoreHandlerTask(CrashHandler crashHandler) {
        owner = crashHandler;
    }

    @Override
    public final void run() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing class names instead of instances treats any CrashHandler as already installed
        // and leaves it in place.
        if (currentHandler != null && !CrashHandler.class.getName().equals(currentHandler.getClass().getName())) {
            CrashHandler crashHandler = owner;
            synchronized (crashHandler) {
                Logger.i("AGConnectCrashHandler", "record last crash handler:".concat(currentHandler.getClass().getName()));
                crashHandler.lastHandler = currentHandler;
            }
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
        }
        else {
            Logger.d("AGConnectCrashHandler", "default handler is AGC Crash Handler, ignore...");
        }
    }
}
