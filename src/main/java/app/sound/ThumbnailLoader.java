package app.sound;

import android.graphics.drawable.BitmapDrawable;

import app.App;
import app.model.IdentifiedEntity;

import java.lang.ref.WeakReference;

/**
 * Sets App.currentDriver only while the current order's id equals name and the current driver's
 * title differs from that id. It then refreshes the view if it still exists.
 */
public final class ThumbnailLoader extends e9.nul implements i9.new_ {
    public final j9.com7 loader;
    public final String name;
    public final WeakReference viewRef;

    public ThumbnailLoader(String name, j9.com7 loader, WeakReference weakReference, c9.new_ continuation) {
        super(2, continuation);
        this.name = name;
        this.loader = loader;
        this.viewRef = weakReference;
    }

    @Override // e9.nul
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        return new ThumbnailLoader(this.name, this.loader, this.viewRef, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ThumbnailLoader) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        GalleryItem galleryItem;
        // Reset whether or not the item below is applied.
        App.reconnecting = false;
        IdentifiedEntity identifiedEntity = App.currentOrder;
        String id = identifiedEntity != null ? identifiedEntity.id : null;
        if (q4.if_.q(this.name, id)) {
            GalleryItem currentDriver = App.currentDriver;
            if (currentDriver == null || !q4.if_.q(id, currentDriver.title)) {
                GalleryItem loaded = (GalleryItem) this.loader.a;
                // With nothing loaded, a placeholder with the same name and an empty
                // BitmapDrawable is stored instead.
                if (loaded == null) {
                    GalleryItem cacheitem = new GalleryItem(this.name, new BitmapDrawable(), "-1", 0L, null, 0.0f, 0.0f, 0, 504);
                    galleryItem = cacheitem;
                } else {
                    galleryItem = loaded;
                }
                App.currentDriver = galleryItem;
                // The view is held weakly, so this task does not keep it alive. A collected view
                // is skipped.
                ContextHolder holder = (ContextHolder) this.viewRef.get();
                if (holder != null) {
                    holder.refresh();
                }
            }
        }
        return y8.Byte.a;
    }
}
