package app.ui;

import activities.AdActivity;
import activities.BaseActivity;

import android.os.SystemClock;
import android.view.View;

import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

/**
 * Starts an image download after a click, showing a progress dialog first. Its button removes the
 * display URL from the cached image list.
 */
public final class DownloadClickListener extends ItemClickListenerBase {
    public final String first;
    public final String second;
    public final String third;
    public final AdActivity activity;

    public DownloadClickListener(AdActivity activity, String first, String second, String third) {
        super();
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View view) {
        // Clicks within 333 ms of the last request are ignored. elapsedRealtime keeps counting
        // through deep sleep.
        if (SystemClock.elapsedRealtime() - 333 >= BaseActivity.lastRequestMillis) {
            AdActivity owner = activity;
            String displayUrl = third;
            ActionClickListener2 listener = new DialogActionListener4(owner, displayUrl);
            owner.showDialog(StringIds.DownloadingImage, listener);
            activity.queueImageDownload(first, second, displayUrl);
        }
    }
}
