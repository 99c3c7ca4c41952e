package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Hands a processed image back to the controller. It does nothing once the controller is
 * destroyed.
 */
public final class BitmapUpdateCoroutine extends e9.nul implements i9.new_ {
    public final OrderController controller;
    public final PictureRequest request;
    public final Bitmap bitmap;
    public final BitmapDrawable drawable;
    public final byte[] bytes;
    public final String key;
    public final float scale;

    public BitmapUpdateCoroutine(OrderController orderController, PictureRequest pictureRequest, Bitmap bitmap, BitmapDrawable bitmapDrawable, byte[] bArr, String str, float f, c9.new_ continuation) {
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
    public final c9.new_ create( Object obj, c9.new_ continuation) {
        // Each invoke builds a new instance bound to the given continuation. The captured values
        // are passed on unchanged.
        return new BitmapUpdateCoroutine(this.controller, this.request, this.bitmap, this.drawable, this.bytes, this.key, this.scale, continuation);
    }

    @Override
    public final Object invoke( Object obj,  Object obj2) {
        BitmapUpdateCoroutine coroutine = (BitmapUpdateCoroutine) create((u9.com8) obj, (c9.new_) obj2);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        if (!this.controller.destroyed) {
            // The saving flag is cleared and progress refreshed before the image is delivered.
            // Delivery uses the name, config, ratioY, maxSize and tag from the request.
            this.controller.saving = false;
            this.controller.updateProgress();
            OrderController orderController = this.controller;
            PictureRequest request = this.request;
            orderController.onImageProcessed(request.name, this.bitmap, this.drawable, this.bytes, this.key, request.config, this.scale, request.ratioY, request.maxSize, request.tag);
        }
        return y8.Byte.a;
    }
}
