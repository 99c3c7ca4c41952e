package app.ui;

import activities.AccountConfirmActivity;
import activities.SelfieActivity;

import android.content.res.Resources;
import android.view.View;

import app.model.FileNode;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import com.markupartist.android.widget.ActionBar;

import java.util.List;
import java.util.Map;

/**
 * Menu action for the account confirmation screen: type 0 is Skip, every other type writes to
 * support. It also serves as the click listener of a custom action view (action_skip).
 */
public final class AccountActionItem implements ActionBar.Action, View.OnClickListener {

    public final int type;

    public final AccountConfirmActivity activity;

    public AccountActionItem(AccountConfirmActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final int getIconRes() {
        return 0;
    }

    @Override
    public final int getTitleRes() {
        switch (this.type) {
            case 0:
                return StringIds.Skip;
            default:
                return StringIds.WriteToSupportService;
        }
    }

    @Override
    public final void onClick(View v) {
        performAction(v);
    }

    @Override
    public final void performAction(View v) {
        int type = this.type;
        AccountConfirmActivity activity = this.activity;
        switch (type) {
            case 0: {
                List list = activity.photoList;
                Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos;

                // Nothing happens unless there are photos and the uploaded map exists; a photo
                // state without a field is also ignored.
                if (list != null && !list.isEmpty() && uploadedPhotos != null) {
                    PhotoEntry photoEntry = AccountConfirmActivity.buildPhotoState(list, uploadedPhotos);
                    Resources res = activity.getResources();
                    FileNode photoField = photoEntry.field;
                    if (photoField != null) {
                        String message = photoField.skipMessage;
                        if (message != null) {
                            int len = message.length();

                            // An empty skip message counts as missing, so both null and "" fall
                            // back to the generic skip question.
                            message = len > 0 ? message : null;
                            if (message == null) {
                                message = res.getString(StringIds.SkipPhotoQuestion);
                            }
                        } else {
                            message = res.getString(StringIds.SkipPhotoQuestion);
                        }
                        DialogBuilder builder = DialogBuilderPool.obtain(message);
                        // Skip goes on the negative button with a ClickAction in mode 0; Leave is
                        // the positive button with its own listener.
                        builder.negativeText = res.getString(StringIds.Skip);
                        builder.negativeListener = new ClickAction(photoField, activity, uploadedPhotos, photoEntry, 0);
                        builder.flags = -2;
                        builder.positiveText = res.getString(StringIds.Leave);

                        AccountConfirmClickListener positive = new AccountConfirmClickListener(activity);
                        builder.positiveListener = positive;

                        // The dialog is queued on the activity rather than shown here.
                        activity.enqueueDialog(builder);
                    }
                }
                break;
            }

            // For any non-zero type the activity must be a SelfieActivity, or the cast throws
            // ClassCastException.
            default: {
                ((SelfieActivity) activity).writeToSupport();
                break;
            }
        }
    }
}
