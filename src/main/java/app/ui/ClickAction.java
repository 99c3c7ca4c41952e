/*
 * Serves as one dialog button listener for two unrelated actions, picked by the type passed to the
 * constructor. Type 0 records a skipped verification photo in AccountConfirmActivity's shared
 * current photo and saves the prepared state. Any other type asks MainActivity to request an
 * uninstall and shows a fix message when that request is refused. The four Object fields are cast
 * per type inside onClick, so callers must pass matching objects.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.MainActivity;

import android.content.DialogInterface;

import app.AppUtils;
import app.model.FileNode;
import app.sound.GalleryItem;
import app.ui2.SuspendTarget;

import java.util.Map;

public final class ClickAction implements DialogInterface.OnClickListener {
    /**
     * 0 selects the skipped-photo path; every other value selects the uninstall path.
     */
    public final int type;
    public final Object target;
    public final Object extra;
    public final Object payload;
    public final Object extraValue;

    public ClickAction(Object target, Object extra, Object payload, Object extraValue, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.extraValue = extraValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        Object extraValue = this.extraValue;
        Object payload = this.payload;
        Object extra = this.extra;
        Object target = this.target;

        switch (type) {
            case 0:
                // Marks the photo as skipped and saves the prepared state
                FileNode file = (FileNode) target;
                // For type 0, target is a FileNode, extra the activity, payload the results map
                // and extraValue the photo list's state (PhotoEntry).
                AccountConfirmActivity activity = (AccountConfirmActivity) extra;
                Map results = (Map) payload;

                PhotoEntry verification = (PhotoEntry) extraValue;
                String link = file.key;

                // A file without a key is ignored and the click does nothing.
                if (link != null) {
                    GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;

                    // The static AccountConfirmActivity.currentPhoto is reused when present, so
                    // later reads of it see the skipped entry. Only when it is null is a new
                    // GalleryItem made and stored there.
                    if (currentPhoto == null) {
                        // 256 marks the last constructor argument as defaulted
                        GalleryItem item = new GalleryItem(link, GalleryItem.EMPTY_ICON, "skip", AppUtils.currentTimeSeconds(), null, file.offsetX, file.offsetY, file.position, 256);
                        AccountConfirmActivity.currentPhoto = item;
                        currentPhoto = item;
                    } else {
                        // Updating in place sets the same fields the constructor would, except
                        // that the existing timestamp is kept.
                        currentPhoto.title = link;
                        currentPhoto.icon = GalleryItem.EMPTY_ICON;
                        currentPhoto.subtitle = "skip";
                        currentPhoto.info = null;
                        currentPhoto.offsetX = file.offsetX;
                        currentPhoto.offsetY = file.offsetY;
                        currentPhoto.order = file.position;
                    }

                    Integer label;

                    // The last field to capture gets the send label; otherwise the next label.
                    if (verification.isLast) {
                        label = AccountConfirmActivity.sendLabel;
                    } else {
                        label = AccountConfirmActivity.nextButtonLabel;
                    }

                    // The saved state carries the photo, the results map from payload and the
                    // chosen label.
                    activity.savePreparedState(currentPhoto, results, label);
                }

                return;

            default:
                // Falls back to the fix message when the uninstall request is not made
                MainActivity mainActivity = (MainActivity) target;
                SuspendTarget suspendTarget = (SuspendTarget) extra;
                String packageName = (String) payload;
                String url = (String) extraValue;

                // showFixMessage also receives this app's own package name next to the target
                // package.
                if (!mainActivity.requestUninstall(suspendTarget, packageName, url)) {
                    mainActivity.showFixMessage(suspendTarget, packageName, mainActivity.getPackageName());
                }

                return;
        }
    }
}
