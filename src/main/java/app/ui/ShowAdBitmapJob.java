/*
 * Coroutine body that shows an ad image in AdActivity. It wraps the bitmap as a drawable using the
 * activity's resources. It opens the ad dialog with the title, link and id only if the activity's
 * image list still holds that id. invoke builds a fresh copy through create and runs the body at
 * once. create copies the captured fields into a new instance for the given continuation; its
 * first argument is ignored.
 */
package app.ui;

import activities.AdActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAdBitmapJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final AdActivity activity;
    public final Bitmap bitmap;
    public final String adId;
    public final String adTitle;
    public final String adLink;

    public ShowAdBitmapJob(AdActivity activity, Bitmap bitmap, String adId, String adTitle, String adLink,
                           Continuation continuation)
    {
        super(2, continuation);
        this.activity = activity;
        this.bitmap = bitmap;
        this.adId = adId;
        this.adTitle = adTitle;
        this.adLink = adLink;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // A failed incoming result is rethrown before any UI work.
        ResultKt.throwOnFailure(result);
        AdActivity activity = this.activity;
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), this.bitmap);
        String adId = this.adId;
        String adTitle = this.adTitle;
        String adLink = this.adLink;
        // An id missing from the list drops the dialog silently; the drawable has already been
        // built.
        if (activity.getImageList().contains(adId)) {
            activity.onDialogShown(adTitle, adLink, adId, drawable, 0);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        ShowAdBitmapJob job = (ShowAdBitmapJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation)
    {
        return new ShowAdBitmapJob(activity, bitmap, adId, adTitle, adLink, continuation);
    }
}
