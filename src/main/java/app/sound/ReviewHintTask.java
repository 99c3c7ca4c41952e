/*
 * Runnable that removes itself as the pending review hint and shows a store-specific review toast
 * if its context is still alive.
 */
package app.sound;

import android.content.Context;

import app.AppUtils;
import app.resources.StringIds;
import app.ui4.ToastHelper;

import java.lang.ref.WeakReference;

public final class ReviewHintTask implements Runnable {
    public WeakReference contextRef;
    public int storeType;

    @Override
    public final void run() {
        // The field is cleared only while it still points to this task, so a newer hint queued in
        // the meantime is kept.
        if (AppUtils.pendingReviewHint == this) {
            AppUtils.pendingReviewHint = null;
        }
        // contextRef must be set before run. Once the context has been collected, get returns null
        // and no toast is shown.
        Context ctx = (Context) this.contextRef.get();
        if (ctx != null) {
            // Store type 4 gets the AppGallery hint, every other store the Play Store hint
            ToastHelper.showResource(ctx, this.storeType == 4 ? StringIds.AppGalleryReviewHint : StringIds.PlayStoreReviewHint, true);
        }
    }
}
