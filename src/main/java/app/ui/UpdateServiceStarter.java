package app.ui;

import android.content.Context;
import android.content.Intent;

import app.App;
import app.AppUtils;
import app.UpdateService;
import app.update.DownloadEvent;
import app.update.UpdateController;

public final class UpdateServiceStarter extends UpdateController implements Runnable {

    public UpdateServiceStarter(Context context, ProgressCallback2 callback) {
        super(context, new Intent(context, UpdateService.class));
        this.callback = callback;
    }

    public final ProgressCallback2 callback;
    public DownloadEvent updateTask;

    public final void applyUpdateKey() {
        String yFilter = App.yFilter;
        // Null and empty filters are handled alike. The key is cleared and cityLabel is set to
        // null rather than to an empty string.
        if (yFilter == null || yFilter.length() == 0) {
            super.setKey(null, AppUtils.updateMode);
            App.cityLabel = null;
        } else {
            super.setKey(yFilter, AppUtils.updateMode);
            App.cityLabel = yFilter;
        }
    }

    /**
     * Lets the key be applied from a posted task.
     */
    @Override
    public final void run() {
        applyUpdateKey();
    }
}
