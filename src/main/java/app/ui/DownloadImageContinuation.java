package app.ui;

import activities.AdActivity;

import app.download.DriverHolder;
import app.resources.StringIds;

import java.util.List;

import service.DriverService;

/**
 * Coroutine step that starts an image download only if the activity is still active and the
 * request is still pending.
 */
public final class DownloadImageContinuation extends e9.nul implements i9.new_ {
    public final AdActivity activity;
    public final String imageId;
    public final String sourceUrl;
    public final String targetPath;

    public DownloadImageContinuation(AdActivity activity, String imageId, String sourceUrl, String targetPath, c9.new_ continuation) {
        super(2, continuation);
        this.activity = activity;
        this.imageId = imageId;
        this.sourceUrl = sourceUrl;
        this.targetPath = targetPath;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        AdActivity activity = this.activity;
        String id = this.imageId;
        String url = this.sourceUrl;
        String dest = this.targetPath;
        List<String> list = activity.getImageList();
        // A paused or destroyed activity drops the request instead of downloading.
        if (!activity.paused && !activity.destroyed) {
            // An id that is no longer in the list was withdrawn, so nothing is done.
            if (list.contains(id)) {
                DriverHolder service = activity.startActivityNewTask;
                if (service != null) {
                    activity.showDialog(StringIds.DownloadingImage, new DialogActionListener4(activity, id));
                    ((DriverService) service).downloadImage(url, dest, id, true);
                } else {
                    // Without the service, the request is dropped and the user is told to try
                    // again.
                    activity.dismissDialog();
                    list.remove(id);
                    activity.showToast(StringIds.ErrorTryAgain);
                }
            }
            return y8.Byte.a;
        } else {
            list.remove(id);
        }

        return y8.Byte.a;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        // Copies the request fields onto a new step bound to the given continuation.
        return new DownloadImageContinuation(this.activity, this.imageId, this.sourceUrl, this.targetPath, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs the new step at once and returns without suspending.
        DownloadImageContinuation continuation = (DownloadImageContinuation) this.create((u9.com8) p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        continuation.invokeSuspend(unit);
        return unit;
    }
}
