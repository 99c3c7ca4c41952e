/*
 * Coroutine body run with the uploaded-photo map for AccountConfirmActivity. It always clears
 * fetchingList. On a null map it only schedules a retry one second later. Otherwise it stores the
 * map in the activity's static state and cleans the photo list against it. If a queued photo is
 * waiting and its key is found among the list's documents, the photo is saved. A queued photo with
 * a key is dropped whether or not it was saved, and onErrorHook ends the non-null path. invoke
 * builds a fresh copy through create and runs the body at once.
 */
package app.ui;

import activities.AccountConfirmActivity;

import app.model.DocumentBundle;
import app.model.FileNode;
import app.sound.GalleryItem;
import app.ui4.MainThread;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.Map;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmResultHandler extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final AccountConfirmActivity activity;
    public final Ref.ObjectRef result;
    public final GalleryItem pendingCard;

    public ConfirmResultHandler(AccountConfirmActivity activity, Ref.ObjectRef result, GalleryItem pendingCard,
                                Continuation continuation)
    {
        super(2, continuation);
        this.activity = activity;
        this.result = result;
        this.pendingCard = pendingCard;
    }

    @Override
    public final Object invokeSuspend(Object value)
    {
        ResultKt.throwOnFailure(value);
        Map photoMap = (Map) result.element;
        AccountConfirmActivity activity = this.activity;
        activity.fetchingList = false;
        if (photoMap == null) {
            // With no map, posting AccountConfirmRunnable kind 1 after 1000 ms is the only work
            // done; the static photo state is left as it was.
            MainThread.runOnMainDelayed(new AccountConfirmRunnable(activity, 1), 1000L);
        } else {
            AccountConfirmActivity.uploadedPhotos = photoMap;
            app.sound.GalleryItem card = this.pendingCard;
            // A null pendingCard keeps the previous currentPhoto.
            if (card != null) {
                AccountConfirmActivity.currentPhoto = card;
            }

            String currentCard = null;
            PendingPhoto pendingPhoto = null;
            // While the activity is loading, the queued photo is neither saved nor cleared, so it
            // stays for a later result.
            if (!activity.loading) {
                pendingPhoto = activity.queuedPhoto;
            }

            if (pendingPhoto != null) {
                currentCard = pendingPhoto.key;
            }

            boolean hasCard = false;
            List photoList = activity.photoList;
            if (photoList != null) {
                activity.cleanupUploadedPhotos(photoList, photoMap, null);
                // An empty key skips the search, so hasCard stays false and the photo below is
                // dropped unsaved.
                if (currentCard != null && currentCard.length() != 0) {
                    // Scans bundles from last to first. The break below only leaves the document
                    // loop, so the scan still runs down to index 0 after a match. For example,
                    // with a match in bundle 2 of 3, bundles 1 and 0 are still checked, and
                    // hasCard stays true.
                    int index = photoList.size() - 1;
                    if (index >= 0) {
                        while (true) {
                            int nextIndex = index - 1;
                            FileNode[] photos = ((DocumentBundle) photoList.get(index)).documents;
                            // Bundles whose documents array is null are skipped.
                            if (photos != null) {
                                Iterator iterator = ArrayIteratorKt.iterator(photos);
                                while (iterator.hasNext()) {
                                    if (Intrinsics.areEqual(currentCard, ((FileNode) iterator.next()).key)) {
                                        hasCard = true;
                                        break;
                                    }
                                }
                            }
                            if (nextIndex < 0) {
                                break;
                            }
                            index = nextIndex;
                        }
                    }
                }
            }

            // A queued photo with a null key gives a null currentCard, so it stays queued and is
            // never saved here.
            if (pendingPhoto != null && currentCard != null) {
                if (hasCard) {
                    AccountConfirmActivity confirmActivity = this.activity;
                    confirmActivity.startPhotoSave(currentCard, pendingPhoto.bitmap, pendingPhoto.drawable,
                            pendingPhoto.bytes, pendingPhoto.name, pendingPhoto.info, pendingPhoto.offsetX,
                            pendingPhoto.offsetY, pendingPhoto.flags, pendingPhoto.extra);
                }

                // Cleared even when no matching document was found.
                this.activity.queuedPhoto = null;
            }

            this.activity.onErrorHook();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        ConfirmResultHandler handler = (ConfirmResultHandler) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation)
    {
        return new ConfirmResultHandler(activity, result, pendingCard, continuation);
    }
}
