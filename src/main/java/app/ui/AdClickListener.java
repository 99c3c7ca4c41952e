/*
 * Handles a click on an ad row according to the action code fixed at construction. Action 0 opens
 * the phone dialer with the stored number. Action 1 shows a cancel confirmation dialog whose
 * positive button goes to DialogClickListener2 kind 0. Any other value skips the confirmation,
 * disables the activity's controls and sends the publish request at once.
 */
package app.ui;

import activities.AdActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

public final class AdClickListener extends ItemClickListenerBase {

    public final int action;
    public final AdActivity activity;
    public final String phone;

    public AdClickListener(AdActivity activity, String phone, int action) {
        super();
        this.action = action;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onItemClick(final View view) {
        final int action = this.action;
        final String phone = this.phone;
        final AdActivity activity = this.activity;

        switch (action) {
            case 0:
                // The tel: URI only prefills the dialer with the number, so no call starts until
                // the user confirms there.
                final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                intent.addCategory("android.intent.category.DEFAULT");
                // When no activity can take the intent, the number is shown in a message instead.
                if (!activity.tryStartActivity(intent)) {
                    activity.showMessage(activity.getString(StringIds.PhoneNumberClnFmt, phone));
                }
                return;
            case 1:
                final Resources resources = activity.getResources();
                final DialogBuilder db = DialogBuilderPool.obtain(resources.getString(StringIds.AdCancelQst));
                db.positiveText = resources.getString(StringIds.DoCancel);
                db.neutralText = resources.getString(StringIds.Back);
                // Kind 0 of DialogClickListener2 disables controls and sends the same publish
                // request for this phone with true. The direct path below passes false.
                db.positiveListener = new DialogClickListener2(activity, phone, 0);
                db.flags = -2;
                activity.showDialog(db);
                return;
            default:
                activity.setControlsEnabled(false);
                // The callback is built with code 1 here, while the confirmed path in
                // DialogClickListener2 uses 0.
                new AdStatusCallback(activity, 1).sendAdPublish(phone, false);
        }
    }
}
