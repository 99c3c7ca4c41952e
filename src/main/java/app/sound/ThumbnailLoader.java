/*
 * Coroutine body that publishes a loaded selfie, or a placeholder, into App.selfiePhoto once
 * loading finishes. It reads the loader's shared reference cell for the result. It reaches the
 * view only through a weak reference, so a discarded view is not kept alive. create copies the
 * three captured values into a fresh instance, and invoke runs it with Unit.
 */
package app.sound;

import android.graphics.drawable.BitmapDrawable;

import app.App;
import app.model.IdentifiedEntity;

import java.lang.ref.WeakReference;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sets App.selfiePhoto only while the current order's id equals name and the current driver's
 * title differs from that id. It then refreshes the view if it still exists.
 */
public final class ThumbnailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared cell whose element holds the loaded GalleryItem, or null if nothing was loaded.
     */
    public final Ref.ObjectRef loader;
    public final String name;
    public final WeakReference viewRef;

    public ThumbnailLoader(String name, Ref.ObjectRef loader, WeakReference weakReference, Continuation continuation) {
        super(2, continuation);
        this.name = name;
        this.loader = loader;
        this.viewRef = weakReference;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThumbnailLoader(this.name, this.loader, this.viewRef, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ThumbnailLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        GalleryItem galleryItem;
        // reconnecting is cleared whatever the outcome, even when the result is discarded as
        // stale.
        App.reconnecting = false;
        IdentifiedEntity identifiedEntity = App.requestedSelfie;
        // A null requestedSelfie yields a null id. areEqual is null-safe, so this compares without
        // throwing.
        String id = identifiedEntity != null ? identifiedEntity.id : null;
        if (Intrinsics.areEqual(this.name, id)) {
            GalleryItem currentDriver = App.selfiePhoto;
            // Skips the update when the photo already shown carries this id as its title, so the
            // same selfie is not set twice.
            if (currentDriver == null || !Intrinsics.areEqual(id, currentDriver.title)) {
                GalleryItem loaded = (GalleryItem) this.loader.element;
                if (loaded == null) {
                    // With no loaded item, a placeholder with an empty BitmapDrawable and "-1" is
                    // stored instead, so selfiePhoto still reflects the requested id.
                    GalleryItem cacheitem = new GalleryItem(this.name, new BitmapDrawable(), "-1", 0L, null, 0.0f, 0.0f, 0, 504);
                    galleryItem = cacheitem;
                } else {
                    galleryItem = loaded;
                }
                App.selfiePhoto = galleryItem;
                // If the holder has been garbage-collected, the photo is stored but no refresh
                // happens.
                ContextHolder holder = (ContextHolder) this.viewRef.get();
                if (holder != null) {
                    holder.refresh();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
