package app.ui;

import activities.AccountConfirmActivity;

import app.model.DocumentBundle;
import app.resources.StringIds;
import app.search.CodecState;

import java.util.ArrayList;

public final class PhotoUploadCallback extends FileNameResolver {
    public final AccountConfirmActivity confirmActivity;
    public final String pendingPhone;
    public final boolean allowRetry;
    public final boolean forceRetry;

    public PhotoUploadCallback(AccountConfirmActivity activity, String phone,
                               boolean allowRetry, boolean forceRetry) {
        super(activity);
        this.confirmActivity = activity;
        this.pendingPhone = phone;
        this.allowRetry = allowRetry;
        this.forceRetry = forceRetry;
        // Forced retries report results silently; silent is inherited from the base callback.
        if (forceRetry) {
            this.silent = true;
        }
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        DocumentBundle[] bundles = (DocumentBundle[]) result;

        AccountConfirmActivity activity = this.confirmActivity;

        // Read before uploadState is reset to 0 below; a reconnect happens only for a forced retry
        // that hit state 2.
        boolean isConflict = activity.uploadState == 2;

        boolean doReconnect = forceRetry && isConflict;

        ArrayList skipped = activity.skippedNames;
        // A forced retry keeps the skipped names; any other result clears them.
        if (!forceRetry && skipped != null && !skipped.isEmpty()) {
            skipped.clear();
        }
        activity.uploadState = 0;

        // On success the pending key is cleared and the next upload starts; idle is true only
        // while uploads are not blocked.
        if (state.success && bundles != null) {
            activity.uploadedCount++;
            activity.pendingPhotoKey = null;
            activity.addPhotos(bundles, this.pendingPhone, false);
            boolean blocked = activity.isUploadBlocked();
            AccountConfirmActivity.idle = !blocked;
            activity.startNextUpload(allowRetry, doReconnect);
        } else if (doReconnect) {
            activity.startNextUpload(allowRetry, true);
        } else if (state.serverError) {
            activity.pendingPhotoKey = null;
            activity.onErrorHook();
            activity.showErrorDialog(pendingPhone,
                    StringIds.ServerFaultRecommendation,
                    allowRetry);
        } else {
            // Any other failure keeps the phone as the pending key and reloads the photo list,
            // unless a load is already running.
            activity.pendingPhotoKey = pendingPhone;
            activity.pendingForce = allowRetry;
            activity.awaitingAuth = false;
            activity.onBeforeNetwork();
            if (!activity.loading) {
                activity.loadPhotoList();
            }
        }
    }
}
