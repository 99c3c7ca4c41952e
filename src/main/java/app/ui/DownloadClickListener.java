/*
 * Starts an ad image download on click and shows a progress dialog whose button runs the mode-0
 * cancel, keyed by file name. Clicks within 333 ms of the last request are ignored.
 */
package app.ui;

import activities.AdActivity;
import activities.BaseActivity;

import android.os.SystemClock;
import android.view.View;

import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

public final class DownloadClickListener extends ItemClickListenerBase {
    public final String itemId;
    public final String imageUrl;
    public final String fileName;
    public final AdActivity activity;

    public DownloadClickListener(AdActivity activity, String itemId, String imageUrl, String fileName) {
        super();
        this.activity = activity;
        this.itemId = itemId;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        // For example, with lastRequestMillis 10000, a click at 10300 gives 9967 and is ignored,
        // while one at 10400 gives 10067 and proceeds.
        if (SystemClock.elapsedRealtime() - 333 >= BaseActivity.lastRequestMillis) {
            AdActivity owner = activity;
            String displayUrl = fileName;
            DialogButtonListener listener = new DialogActionListener4(owner, displayUrl);
            owner.showDialog(StringIds.DownloadingImage, listener);
            activity.queueImageDownload(itemId, imageUrl, displayUrl);
        }
    }
}
