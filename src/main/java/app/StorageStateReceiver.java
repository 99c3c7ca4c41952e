package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.model.ImageEntry;


import sound.SoundLoadTask;

/**
 * Receives a broadcast, then resets cached state and starts the one-time sound load.
 */
public final class StorageStateReceiver extends BroadcastReceiver {
    public StorageStateReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Drops both cached directories and clears the three busy flags, so later work starts from
        // scratch.
        AppUtils.cacheDir4 = null;
        AppUtils.cacheDir5 = null;
        AppUtils.running.set(false);
        AppUtils.updatingAddress.set(false);
        AppUtils.loadingRules.set(false);
        if (!AppUtils.cityLookupStarted) {
            // The flag is set before launching, so a repeated broadcast never starts a second
            // sound load.
            AppUtils.cityLookupStarted = true;
            final Context appContext = context.getApplicationContext();
            final ImageEntry config = App.alertConfig;
            // A missing config passes a null sound name on.
            final String sound = config != null ?
                    config.image :
                    null;
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SoundLoadTask(appContext, sound, null));
        }
    }
}
