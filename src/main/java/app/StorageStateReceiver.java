package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.model.ImageEntry;
import app.sound.CacheCleanup;

/**
 * Receives a broadcast, then resets cached state and starts the cache clean-up (CacheCleanup).
 */
public final class StorageStateReceiver extends BroadcastReceiver {
    public StorageStateReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Drops both cached directories and clears the three busy flags, so later work starts from
        // scratch.
        AppUtils.imagesDir = null;
        AppUtils.graphHopperDir = null;
        AppUtils.running.set(false);
        AppUtils.updatingAddress.set(false);
        AppUtils.loadingRules.set(false);
        if (!AppUtils.cacheCleanupRunning) {
            // The flag is set before launching (CacheCleanup clears it at its end), so a repeated
            // broadcast never starts a second clean-up while one runs.
            AppUtils.cacheCleanupRunning = true;
            final Context appContext = context.getApplicationContext();
            final ImageEntry config = App.alertConfig;
            // The banner's file (named from its url, as ImageLoadTask names it) is kept; a missing
            // config keeps none.
            final String sound = config != null ?
                    config.image :
                    null;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new CacheCleanup(appContext, sound).invoke(continuation));
        }
    }
}
