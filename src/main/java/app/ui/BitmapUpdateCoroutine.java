/*
 * Carries a decoded picture back to a BaseCaptureActivity as a Kotlin suspend lambda that never
 * suspends. The constructor captures the bitmap, drawable, bytes, key and scale. create copies
 * them into a fresh instance bound to a new continuation, and invoke runs that copy's body at
 * once. If the activity has been destroyed, the body does nothing. Otherwise it clears the
 * activity's processing flag, refreshes its progress, and passes the picture to onImageProcessed
 * together with the request's name, config, ratioY, maxSize and tag.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseCaptureActivity controller;
    public final PictureRequest request;
    public final Bitmap bitmap;
    public final BitmapDrawable drawable;
    public final byte[] bytes;
    public final String key;
    public final float scale;

    public BitmapUpdateCoroutine(BaseCaptureActivity orderController, PictureRequest pictureRequest, Bitmap bitmap, BitmapDrawable bitmapDrawable, byte[] bArr, String str, float f, Continuation continuation) {
        // Arity 2 matches Function2, whose two arguments are the CoroutineScope and the
        // Continuation that invoke casts.
        super(2, continuation);
        this.controller = orderController;
        this.request = pictureRequest;
        this.bitmap = bitmap;
        this.drawable = bitmapDrawable;
        this.bytes = bArr;
        this.key = str;
        this.scale = f;
    }

    @Override
    public final Continuation create( Object obj, Continuation continuation) {
        return new BitmapUpdateCoroutine(this.controller, this.request, this.bitmap, this.drawable, this.bytes, this.key, this.scale, continuation);
    }

    @Override
    public final Object invoke( Object obj,  Object obj2) {
        BitmapUpdateCoroutine coroutine = (BitmapUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the incoming result holds a failure; on success the value itself is not
        // used.
        ResultKt.throwOnFailure(obj);
        if (!this.controller.destroyed) {
            this.controller.processing = false;
            this.controller.updateProgress();
            BaseCaptureActivity orderController = this.controller;
            PictureRequest request = this.request;
            orderController.onImageProcessed(request.name, this.bitmap, this.drawable, this.bytes, this.key, request.config, this.scale, request.ratioY, request.maxSize, request.tag);
        }
        return Unit.INSTANCE;
    }
}
