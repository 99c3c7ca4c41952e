/*
 * Handles a click in a dialog about one phone number. Mode 0 marks the list as busy deleting and
 * sends a delete_phone request. Any other mode marks it busy selecting and sends the number as the
 * active phone. Both paths answer through a PhonesRequest of kind 0, which reads the reply as a
 * ProfileInfo.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import android.content.DialogInterface;
import android.net.Uri;

import app.search.ApiRequester;
import app.search.NetInfo;

public final class PhoneDialogClickListener implements DialogInterface.OnClickListener {
    public final PhonesActivity activity;
    public final String phone;
    public final int mode;

    public PhoneDialogClickListener(final PhonesActivity act, final String s, int mode) {
        this.mode = mode;
        this.activity = act;
        this.phone = s;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                {
                    activity.getPhonesViewModel().updateState(PhoneSelectionMode.DELETING);
                    final String s = this.phone;
                    ApiRequester request = new PhonesRequest(this.activity, 0);
                    // The builder is shared through NetInfo, so it is cleared first; without this,
                    // text left from an earlier request would be sent too.
                    StringBuilder builder = NetInfo.paramsBuilder;
                    builder.setLength(0);
                    // Uri.encode escapes the number, so "+1 555" goes out as "phone=%2B1%20555".
                    request.enqueue(1, "delete_phone",
                            builder.append("phone=").append(Uri.encode(s)).toString());
                    return;
                }
            default:
                {
                    this.activity.getPhonesViewModel().updateState(PhoneSelectionMode.SELECTING);
                    final String s = this.phone;
                    new PhonesRequest(this.activity, 0).sendActivePhone(s, null, null);
                    return;
                }
        }
    }
}
