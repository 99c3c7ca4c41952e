/*
 * Serves two callbacks whose methods read target as different types: shouldDownload expects a
 * y6.if_ and onTap expects an AdPagerAdapter, so an instance works only for the method that
 * matches its target. shouldDownload decides whether a file from the server replaces the local
 * copy by comparing version strings. onTap toggles the ad screen between normal and fullscreen. It
 * uses the adapter's fullscreen field as the current state and hides or restores the system bars
 * and the preview view.
 */
package app.ui;

import activities.AdActivity;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import download.DownloadOptions;
import app.log.Logger2;
import zoom.ScaleCallback;
import app.sound.DeviceConstants;

public final class DownloadCallbacks implements ScaleCallback, DownloadOptions {
    public final Object target;
    // Selects which of the implemented callbacks this instance stands for.
    public final int kind;

    public DownloadCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // download.DownloadOptions
    public final boolean shouldDownload(DownLoadFileBean downLoadFileBean) {
        boolean updateLocalFile;
        y6.if_ vdrSettings = (y6.if_) this.target;
        vdrSettings.getClass();
        String version = downLoadFileBean.getFileAccessInfo().getVersion();
        // When y6.if_.a() returns false, the file is always downloaded without looking at
        // versions.
        if (y6.if_.a()) {
            String str = vdrSettings.b;
            Logger2.info("VdrFileManager", "versionNumFromServer is: " + version + ", versionNumSp is: " + str);
            // String compareTo is lexicographic. Server "1.3" against stored "1.2" gives a
            // positive result and a download; an equal version gives zero and no download.
            if (version.compareTo(str) <= 0) {
                updateLocalFile = false;
            } else {
                updateLocalFile = true;
            }
        } else {
            updateLocalFile = true;
        }
        return updateLocalFile;
    }

    @Override // zoom.ScaleCallback
    public final void onTap() {
        AdPagerAdapter adPagerAdapter = (AdPagerAdapter) this.target;
        AdActivity adActivity = adPagerAdapter.activity;
        // Leaving fullscreen only calls the activity's setFullscreenMode(false) and shows the
        // preview again.
        if (adPagerAdapter.fullscreen) {
            adActivity.setFullscreenMode(false);
            PageViews pageViews = adActivity.previewHolder;
            if (pageViews != null) {
                View view = pageViews.view;
                if (view != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, view);
                }
            }
            adPagerAdapter.fullscreen = false;
            return;
        }
        Window window = adActivity.getWindow();
        // A null window skips hiding the bars, but the preview is still hidden and the state is
        // still set to fullscreen.
        if (window != null) {
            // From API 30 (AT_LEAST_R) this takes the WindowInsetsControllerCompat path. Otherwise window flags
            // and system UI visibility bits are set, but only on an existing decor view.
            if (DeviceConstants.AT_LEAST_R) {
                View decorView = window.getDecorView();
                WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
                windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            } else {
                // Before API 30, peekDecorView does not create the decor view, so nothing changes
                // until one exists.
                View peekDecorView = window.peekDecorView();
                if (peekDecorView != null) {
                    adActivity.setWindowFlagEnabled(201326592, true);
                    peekDecorView.setSystemUiVisibility(7942);
                }
            }
        }
        PageViews pageViews = adActivity.previewHolder;
        if (pageViews != null) {
            View view = pageViews.view;
            if (view != null) {
                // INVISIBLE, so the preview keeps its layout space.
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, view);
            }
        }
        adPagerAdapter.fullscreen = true;
    }
}
