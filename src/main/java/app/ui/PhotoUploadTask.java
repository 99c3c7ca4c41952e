/*
 * Handles the reply to a photo upload for AdEditActivity and then carries on with publishing. A
 * reply is ignored unless its requestId still equals uploadCount. With a URL, it puts the URL in
 * place of photoKey in the ad's image array, moves any cached drawable, rebinds thumbnails and
 * publishes. A failed request, a server error text, or an empty reply without retry resets the
 * busy flags and views, then shows a message. An empty reply with retry publishes with false as
 * the last argument.
 */
package app.ui;

import activities.AdEditActivity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.AppUtils;
import app.model.Category;
import app.model.ChatContent;
import app.model.UploadResponse;
import app.resources.StringIds;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class PhotoUploadTask extends ApiCallback {
    public final AdEditActivity activity;
    public final String title;
    public final String body;
    public final String photoKey;
    public final Category photoType;
    public final boolean isPrimary;
    public final int requestId;
    public final boolean retryOnFail;

    public PhotoUploadTask(AdEditActivity adEditActivity, String title, String body, String photoKey, Category category, boolean isPrimary, int requestId, boolean retryOnFail) {
        super(adEditActivity, UploadResponse.class, true);
        this.activity = adEditActivity;
        this.title = title;
        this.body = body;
        this.photoKey = photoKey;
        this.photoType = category;
        this.isPrimary = isPrimary;
        this.requestId = requestId;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public final void onResult(Object obj, CodecState codecState) {
        UploadResponse uploadResponse = (UploadResponse) obj;
        AdEditActivity adEditActivity = this.activity;
        // A stale reply returns before any flag or view is touched, so the activity keeps whatever
        // state the newer request left it in.
        if (this.requestId != adEditActivity.uploadCount) {
            return;
        }
        // A null body counts as failure even with codecState.success, just like a transport error.
        if (!codecState.success || uploadResponse == null) {
            adEditActivity.onErrorHook();
            adEditActivity.isUploading = false;
            adEditActivity.isPublishing = false;
            adEditActivity.isSaving = false;
            ScrollToBottomTask scrollToBottomTask = adEditActivity.views;
            if (scrollToBottomTask != null) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollToBottomTask.row1);
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, scrollToBottomTask.headerView);
                MainThread.runOnMain(scrollToBottomTask);
            }
            NetInfo.showConnectionError(getContext(), codecState);
        } else {
            String str = uploadResponse.url;
            // A null or empty url falls through to the error-text and retry checks below.
            if (str != null && str.length() != 0) {
                String str2 = this.title;
                String str3 = this.body;
                Category category = this.photoType;
                boolean z = this.isPrimary;
                ChatContent chatContent = adEditActivity.state;
                String[] photoUrls = chatContent != null ? chatContent.images : null;
                String str4 = this.photoKey;
                // ArraysKt.indexOf compares with equals and gives the first match or -1; -1 also
                // covers a missing images array.
                int indexOfItem = photoUrls != null ? ArraysKt.indexOf(photoUrls, str4) : -1;
                if (chatContent != null) {
                    // The swap needs state, a non-empty images array and photoKey inside it;
                    // otherwise the images are left as they are and publish still runs below.
                    if (!(photoUrls == null || photoUrls.length == 0) && indexOfItem >= 0) {
                        // photoKey is removed from uploadingPaths, imageData and imageDrawables
                        // whether or not a drawable was stored for it.
                        adEditActivity.uploadingPaths.remove(str4);
                        adEditActivity.imageData.remove(str4);
                        HashMap<String, BitmapDrawable> hashMap = (HashMap) adEditActivity.imageDrawables;
                        BitmapDrawable bitmapDrawableRemove = hashMap.remove(str4);
                        // Searches backward from the last index for '/'. For "a/b/c.jpg" this
                        // gives 3 and the substring below is "c.jpg"; for "c.jpg" it gives -1.
                        int indexOfChar = StringsKt.lastIndexOf(str, '/', StringsKt.getLastIndex(str), false);
                        if (indexOfChar < 0) {
                            // The shared scratch builder is emptied with setLength(0) first, so
                            // text left from earlier use cannot end up in the new key.
                            StringBuilder sb = ViewUtils.getScratchBuilder();
                            sb.setLength(0);
                            sb.append("//");
                            sb.append(str);
                            // With no '/', the URL becomes "//" plus itself, e.g. "c.jpg" becomes
                            // "//c.jpg", and that new string is both the stored image entry and
                            // the drawable's new key.
                            str = sb.toString();
                            if (bitmapDrawableRemove != null) {
                                hashMap.put(str, bitmapDrawableRemove);
                            }
                        } else {
                            // With a '/', the drawable goes into the history map under the file
                            // name after the last slash, not back into imageDrawables.
                            String strSubstring = str.substring(indexOfChar + 1);
                            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                            if (bitmapDrawableRemove != null) {
                                AppUtils.getHistoryMap().put(strSubstring, bitmapDrawableRemove);
                            }
                        }
                        // Writes into the same array that state.images holds, so the new URL is
                        // visible through chatContent before any rebinding.
                        photoUrls[indexOfItem] = str;
                        ScrollToBottomTask scrollToBottomTask2 = adEditActivity.views;
                        if (scrollToBottomTask2 != null) {
                            String[] strArrBindThumbnails = adEditActivity.bindThumbnails(scrollToBottomTask2, str3, photoUrls, false);
                            // Reference comparison: state.images is replaced only when
                            // bindThumbnails returned a different array.
                            if (strArrBindThumbnails != photoUrls) {
                                chatContent.images = strArrBindThumbnails;
                            }
                        }
                    }
                }
                // Publishes with this task's title, body, type and primary flag; the new URL is
                // not passed here and only appears in state.images when the swap above ran.
                adEditActivity.publish(str2, str3, category, z, true);
                return;
            }
            // An error text wins over the retry flag, so a reply with error text never retries.
            String str5 = uploadResponse.error;
            if (str5 != null && str5.length() != 0) {
                adEditActivity.onErrorHook();
                adEditActivity.isUploading = false;
                adEditActivity.isPublishing = false;
                adEditActivity.isSaving = false;
                ScrollToBottomTask scrollToBottomTask3 = adEditActivity.views;
                if (scrollToBottomTask3 != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollToBottomTask3.row1);
                    ViewUtils.setVisibilityIfChanged(View.INVISIBLE, scrollToBottomTask3.headerView);
                    MainThread.runOnMain(scrollToBottomTask3);
                }
                adEditActivity.showMessage(str5);
                return;
            }
            // On this path the busy flags and views are left as they are; publish runs again with
            // false as its last argument.
            if (this.retryOnFail) {
                adEditActivity.publish(this.title, this.body, this.photoType, this.isPrimary, false);
                return;
            }
            adEditActivity.onErrorHook();
            adEditActivity.isUploading = false;
            adEditActivity.isPublishing = false;
            adEditActivity.isSaving = false;
            ScrollToBottomTask scrollToBottomTask4 = adEditActivity.views;
            if (scrollToBottomTask4 != null) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollToBottomTask4.row1);
                ViewUtils.setVisibilityIfChanged(View.INVISIBLE, scrollToBottomTask4.headerView);
                MainThread.runOnMain(scrollToBottomTask4);
            }
            // The remaining case: no URL, no error text and no retry.
            adEditActivity.showErrorMessage(StringIds.ErrorTryAgain);
        }
    }
}
