/*
 * Handles a button press on several dialogs: mode chooses the action and data holds its argument.
 * Mode 0 cancels a queued ad image download, mode 1 hides the keyboard for a text field, and mode
 * 2 starts a share intent for the chosen IdDrawableItem entry. Any other mode dismisses the
 * activity's dialog and forwards the click to an XSpinner. Every path except a started share also
 * runs the base DialogButtonListener onClick.
 */
package app.ui;

import activities.AdActivity;
import activities.BaseActivity;
import activities.BaseActivity2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.AppUtils;
import app.download.DriverHolder;
import app.download.RemoveEntryJob;
import app.resources.StringIds;
import app.sound.IdDrawableItem;

import java.util.List;

import service.DriverService;

import util.XSpinner;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DialogActionListener4 extends DialogButtonListener {
    public final int mode;
    public final BaseActivity owner;
    public final Object data;

    /**
     * For mode 0, url is matched against AdActivity's image list, where ConfirmClickListener3 adds
     * the local path of a queued download.
     */
    public DialogActionListener4(AdActivity owner, String url) {
        super(owner, 2);
        this.mode = 0;
        this.owner = owner;
        this.data = url;
    }

    public DialogActionListener4(BaseActivity2 owner, EditText commentField) {
        super(owner, 2);
        this.mode = 1;
        this.owner = owner;
        this.data = commentField;
    }

    /**
     * General constructor. data must match the cast for the mode: an IdDrawableItem array for mode
     * 2 and an XSpinner for any mode above 2.
     */
    public DialogActionListener4(BaseActivity owner, Object data, int mode) {
        super(owner, 2);
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                AdActivity owner = (AdActivity) this.owner;
                String url = (String) data;
                List<String> cached = owner.getImageList();
                // The removal only happens while the path is still listed, so a second press does
                // not launch a second removal job.
                if (cached.contains(url)) {
                    cached.remove(url);
                    DriverHolder driver = owner.driverService;
                    if (driver != null) {
                        DriverService service = (DriverService) driver;
                        // The removal job runs on the IO dispatcher inside the service's lifecycle
                        // scope, so it follows the service's lifetime rather than the activity's.
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(service);
                        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                        BuildersKt.launch(
                                scope,
                                Dispatchers.getIO(),
                                CoroutineStart.DEFAULT,
                                (s, continuation) -> new RemoveEntryJob(service, url).run(continuation)
                        );
                    }
                }
                super.onClick(dialog, which);
                break;
            }
            case 1:
                // Hides the keyboard for the comment field before the base handler runs.
                BaseActivity2 activity = (BaseActivity2) this.owner;
                activity.hideSoftInput((View) data);
                super.onClick(dialog, which);
                break;
            case 2: {
                IdDrawableItem[] sharables = (IdDrawableItem[]) data;
                // which is the tapped list index. A negative button code, or an index past the end
                // of the array, skips the share and only runs the base handler.
                if (which >= 0 && which < sharables.length) {
                    IdDrawableItem item = sharables[which];
                    try {
                        Resources resources = owner.getResources();
                        Intent shareIntent;
                        // item.id picks the intent: 1 is an email with a subject naming the
                        // company, 2 and the default send plain text, and 3 opens an SMS draft.
                        switch (item.id) {
                            case 1: {
                                String emailMessage = owner.getShareMessage();
                                shareIntent = ViewUtils.createEmailIntent(emailMessage);
                                shareIntent.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        resources.getString(
                                                StringIds.ShareSubject,
                                                resources.getString(StringIds.CompanyName)
                                        )
                                );
                                break;
                            }
                            case 2: {
                                String twitterMessage = owner.getShareTwitterMessage();
                                StringBuilder buffer = ViewUtils.getScratchBuilder();
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, twitterMessage);
                                break;
                            }
                            case 3: {
                                String smsMessage = owner.getShareSmsMessage();
                                StringBuilder buffer = ViewUtils.getScratchBuilder();
                                shareIntent = new Intent(Intent.ACTION_SENDTO);
                                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                // An sms: URI with no number, plus the sms_body extra, gives a
                                // draft with only the text filled in.
                                shareIntent.setData(Uri.parse("sms:"));
                                shareIntent.putExtra("sms_body", smsMessage);
                                break;
                            }
                            default: {
                                String message = owner.getShareMessage();
                                StringBuilder buffer = ViewUtils.getScratchBuilder();
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                                break;
                            }
                        }
                        // item.message holds a package name. A non-empty name other than "other"
                        // sends the intent straight to that app; an empty value or "other" wraps
                        // it in a chooser. A null value throws here and ends in the catch.
                        String targetPackage = item.message;
                        if (targetPackage.length() != 0 && !Intrinsics.areEqual("other", targetPackage)) {
                            shareIntent.setPackage(targetPackage);
                        } else {
                            shareIntent = Intent.createChooser(
                                    shareIntent,
                                    resources.getString(
                                            StringIds.ShareTitle,
                                            resources.getString(StringIds.CompanyName_about)
                                    )
                            );
                        }
                        owner.startActivity(shareIntent);
                        return;
                    } catch (Throwable e) {
                        // Any failure, including no app to handle the intent, is recorded and
                        // shown as a retry message. It then falls through to the base handler.
                        AppUtils.recordException(e);
                        owner.showMessage(StringIds.ErrorTryAgain);
                    }
                }
                super.onClick(dialog, which);
                break;
            }
            default:
                // The activity's dialog is dismissed and the base handler runs before the XSpinner
                // receives the same click.
                owner.dismissDialog();
                super.onClick(dialog, which);
                ((XSpinner) data).onClick(dialog, which);
        }
    }
}
