/*
 * Connects a screen to the update service. The controller is built with an intent for
 * UpdateService. run() sets the update key from the static App.yFilter. onReply turns the
 * service's reply codes into calls on the screen's UpdateDownloadCallback and keeps the last
 * version received in updateTask.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import app.App;
import app.AppUtils;
import app.UpdateService;
import app.update.DownloadEvent;
import app.update.UpdateController;

public final class UpdateServiceStarter extends UpdateController implements Runnable {

    public UpdateServiceStarter(Context context, UpdateDownloadCallback callback) {
        super(context, new Intent(context, UpdateService.class));
        this.callback = callback;
    }

    public final UpdateDownloadCallback callback;
    public DownloadEvent updateTask;

    public final void applyUpdateKey() {
        String yFilter = App.yFilter;
        // A null or empty filter sends a null key and clears App.cityLabel. Otherwise the filter
        // is both the key and the city label. AppUtils.updateUrl is passed in both cases.
        if (yFilter == null || yFilter.length() == 0) {
            super.setKey(null, AppUtils.updateUrl);
            App.cityLabel = null;
        } else {
            super.setKey(yFilter, AppUtils.updateUrl);
            App.cityLabel = yFilter;
        }
    }

    /**
     * The service's progress goes to the screen's callback (named as LoginActivity2 and
     * OldVersionActivity act on them); updateTask keeps the version found.
     */
    @Override
    public final void onReply(int what, android.os.Bundle data) {
        DownloadEvent event = null;
        if (data != null) {
            // The class loader is set before reading the Parcelable so that DownloadEvent can be
            // resolved when the bundle is unparcelled.
            data.setClassLoader(DownloadEvent.class.getClassLoader());
            event = data.getParcelable("actualVersion");
        }
        // A reply without a version keeps the previous updateTask.
        if (event != null) this.updateTask = event;
        switch (what) {
            case 200: callback.onSuccess(event); break;
            case 201: case 204: case 205: callback.onUpdateFailed(); break;
            // Progress needs a bundle, and a missing progress or total reads as 0.
            case 202: if (data != null) callback.onProgress(data.getLong("progress", 0L), data.getLong("total", 0L)); break;
            case 206: callback.onInsufficientSpace(); break;
            // an update is available (the screens offer it: onCancel), downloaded and ready to install (onError)
            case 208: callback.onCancel(event); break;
            case 209: callback.onError(event); break;
            // Any other code, such as 203 or 207, is ignored.
            default: break;
        }
    }

    @Override
    public final void run() {
        applyUpdateKey();
    }
}
