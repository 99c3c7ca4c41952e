/*
 * Static one-call wrappers around platform view APIs for translation values, render effects,
 * ContentInfo builders, a translation-callback cast and foreground-service notification behavior.
 */
package viewcompat;

import android.app.Notification;
import android.content.ClipData;
import android.graphics.RenderNode;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class ViewApi {
    /**
     * Uses the same "android:text" key that getTranslatedText reads, so a request value and its
     * response line up.
     */
    public static void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue translationRequestValue) {
        builder.setValue("android:text", translationRequestValue);
    }

    public static void noop() {
    }

    public static void clearRenderEffectNode(RenderNode renderNode) {
        // Passing null removes any render effect from the node, and clearRenderEffect does the
        // same for a view.
        renderNode.setRenderEffect(null);
    }

    public static void clearRenderEffect(View view) {
        view.setRenderEffect(null);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    /**
     * The builder needs the clip and its source up front, while flags, extras and link URI are
     * added later through the setters above.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    /**
     * Throws ClassCastException if the object is not a ViewTranslationCallback.
     */
    public static ViewTranslationCallback castCallback(Object obj) {
        return (ViewTranslationCallback) obj;
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static TranslationResponseValue getTranslatedText(ViewTranslationResponse viewTranslationResponse) {
        return viewTranslationResponse.getValue("android:text");
    }

    /**
     * The long is the virtual child id within the view that the autofill id names.
     */
    public static ViewTranslationRequest.Builder newTranslationRequestBuilder(AutofillId autofillId, long j) {
        return new ViewTranslationRequest.Builder(autofillId, j);
    }

    public static void setForegroundServiceImmediate(Notification.Builder builder) {
        // Behavior 1 makes the foreground-service notification show at once rather than after the
        // usual delay.
        builder.setForegroundServiceBehavior(1);
    }
}
