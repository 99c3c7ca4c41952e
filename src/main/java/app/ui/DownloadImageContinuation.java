/*
 * A suspendable task that starts downloading one image for an ad screen, but only if the screen is
 * neither paused nor destroyed and the image id is still in its pending image list. invoke builds
 * a fresh copy through create and runs the body at once. The shared pending list is trimmed
 * whenever the download cannot start.
 */
package app.ui;

import activities.AdActivity;

import app.download.DriverHolder;
import app.resources.StringIds;

import java.util.List;

import service.DriverService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadImageContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdActivity activity;
    public final String imageId;
    public final String sourceUrl;
    public final String targetPath;

    public DownloadImageContinuation(AdActivity activity, String imageId, String sourceUrl, String targetPath, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.imageId = imageId;
        this.sourceUrl = sourceUrl;
        this.targetPath = targetPath;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure delivered by the previous resumption before any work is done.
        ResultKt.throwOnFailure(result);
        AdActivity activity = this.activity;
        String id = this.imageId;
        String url = this.sourceUrl;
        String dest = this.targetPath;
        List<String> list = activity.getImageList();
        // When the screen is paused or destroyed, the id is dropped from the pending list so it is
        // not left waiting.
        if (!activity.paused && !activity.destroyed) {
            // An id already removed from the list means the request was withdrawn, so nothing
            // happens.
            if (list.contains(id)) {
                DriverHolder service = activity.driverService;
                // Without a driver service the dialog is closed, the id is dropped and an error
                // toast is shown.
                if (service != null) {
                    activity.showDialog(StringIds.DownloadingImage, new DialogActionListener4(activity, id));
                    ((DriverService) service).downloadImage(url, dest, id, true);
                } else {
                    activity.dismissDialog();
                    list.remove(id);
                    activity.showToast(StringIds.ErrorTryAgain);
                }
            }
            return Unit.INSTANCE;
        } else {
            list.remove(id);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DownloadImageContinuation(this.activity, this.imageId, this.sourceUrl, this.targetPath, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The body runs immediately with Unit as its input, and Unit is returned whatever the body
        // did.
        DownloadImageContinuation continuation = (DownloadImageContinuation) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }
}
