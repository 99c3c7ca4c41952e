/*
 * Handles the reply to an ad-edit request whose body is a String. On failure it clears the
 * activity's uploading, publishing and saving flags, shows row1, hides the header, posts the
 * ScrollToBottomTask and shows a connection error. On success it calls publish with the returned
 * string, the stored slot, the category and the retry flag.
 */
package app.ui;

import activities.AdEditActivity;

import android.view.View;

import app.model.Category;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;

public final class AdEditTask extends ApiCallback {
    public final AdEditActivity activity;
    public final String slot;
    public final Category photoSource;
    public final boolean retryOnFail;

    public AdEditTask(AdEditActivity adEditActivity, String str, Category category, boolean z) {
        super(adEditActivity, String.class, true);
        this.activity = adEditActivity;
        this.slot = str;
        this.photoSource = category;
        this.retryOnFail = z;
    }

    @Override
    public final void onResult(Object obj, CodecState codecState) {
        String str = (String) obj;
        AdEditActivity adEditActivity = this.activity;
        // A null body counts as failure even when codecState.success is true, so publish never
        // receives null here.
        if (!codecState.success || str == null) {
            adEditActivity.onErrorHook();
            adEditActivity.isUploading = false;
            adEditActivity.isPublishing = false;
            adEditActivity.isSaving = false;
            ScrollToBottomTask scrollToBottomTask = adEditActivity.views;
            if (scrollToBottomTask != null) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollToBottomTask.row1);
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, scrollToBottomTask.headerView);
                // Runs only after both visibility changes; when views is null all three view steps
                // are skipped.
                MainThread.runOnMain(scrollToBottomTask);
            }
            NetInfo.showConnectionError(getContext(), codecState);
            return;
        }
        adEditActivity.publish(str, this.slot, this.photoSource, this.retryOnFail, true);
    }
}
