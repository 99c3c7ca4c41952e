/*
 * Click handler with two kinds, chosen by the constructor. Kind 0 asks for confirmation before
 * deleting the image at a fixed index of an AdEditActivity's state, and picks the delete action by
 * where the last slash falls in the stored path. Kind 1 forwards its index to an ItemClickHandler.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.AdEditActivity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import adapters.ItemClickHandler;

import app.resources.StringIds;



import app.model.ChatContent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageDeleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AdEditActivity activity = (AdEditActivity) this.owner;
                ChatContent state = activity.state;
                String path = null;
                String[] images = state != null ? state.images : null;
                if (images != null && this.index < images.length) {
                    path = images[this.index];
                }
                // slash is the index of the last '/' in path, or -1 when path is null or has no
                // slash.
                int slash = path != null ? StringsKt.lastIndexOf(path, '/', StringsKt.getLastIndex(path), false) : -1;
                // Nothing happens while the activity is uploading, publishing, saving or busy, or
                // when the index is out of range or the path is empty or has no slash.
                if (!activity.isUploading && !activity.isPublishing && !activity.isSaving && !activity.isBusy
                        && state != null && images != null && this.index < images.length
                        && path != null && path.length() != 0 && slash >= 0) {
                    DialogInterface.OnClickListener listener;
                    // A path whose only slash is its first character, such as "/photo.jpg", is
                    // handled by DialogClickListener2 with kind 1 and needs no state id.
                    if (slash == 0) {
                        listener = new DialogClickListener2(activity, path, 1);
                    } else {
                        String id = state.id;
                        // Other paths need a non-empty state.id; without one, the click is dropped
                        // and no dialog appears.
                        if (id == null || id.length() == 0) {
                            return;
                        }
                        // A path of the form "//name" loses its two leading slashes, giving
                        // "name". A path like "a/b.jpg" also has slash 1 but keeps its text,
                        // because it does not start with '/'.
                        if (slash == 1 && path.charAt(0) == '/') {
                            path = path.substring(2);
                            Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
                        }
                        listener = new DialogActionListener5((Object) activity, (Object) id, (Object) path, 0);
                    }
                    Resources resources = activity.getResources();
                    // The delete listener is attached only to the positive button; Cancel is set
                    // as the neutral text.
                    DialogBuilder option = DialogBuilderPool.obtain(resources.getString(StringIds.ConfirmDeleteImageQst));
                    option.positiveText = resources.getString(StringIds.Delete);
                    option.neutralText = resources.getString(StringIds.Cancel);
                    option.positiveListener = listener;
                    option.cancelWhich = -2;
                    activity.showDialog(option);
                }
                return;
            }
            default:
                ((ItemClickHandler) this.owner).onItemClick(this.index);
                return;
        }
    }

    public ImageDeleteClickListener(AdEditActivity adEditActivity, int n) {
        this.kind = 0;
        this.owner = adEditActivity;
        this.index = n;
    }

    public ImageDeleteClickListener(int n, ItemClickHandler handler) {
        this.kind = 1;
        this.index = n;
        this.owner = handler;
    }
}
