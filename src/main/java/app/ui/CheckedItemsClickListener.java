package app.ui;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.XAlertDialog;

import app.model.AppConfig;
import app.model.BaseResponse;
import app.resources.StringIds;
import app.search.ApiRequester;

/**
 * "Continue" of the phone-choice dialog after a login: codes are the dialog's items
 * (BaseActivity.getThemeColorsForFlags). A checked SBP or Sberbank item makes the phone the
 * active one for that service; the show-phone item decides what openMainScreen stores.
 */
public final class CheckedItemsClickListener implements DialogInterface.OnClickListener {
    public final MessengerActivity owner;
    public final AppConfig config;
    public final String phone;
    public final long callbackPhone;
    public final boolean flag;
    public final String tag;
    public final int[] codes;

    public CheckedItemsClickListener(MessengerActivity owner, AppConfig config, String phone, long callbackPhone,
                                     boolean flag, String tag, int[] codes) {
        this.owner = owner;
        this.config = config;
        this.phone = phone;
        this.callbackPhone = callbackPhone;
        this.flag = flag;
        this.tag = tag;
        this.codes = codes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessengerActivity owner = this.owner;
        ListView list = dialog instanceof XAlertDialog ? ((XAlertDialog) dialog).a.e : null;
        boolean showPhone = false;
        int[] codes = this.codes;
        for (int i = 0; i < codes.length; i++) {
            boolean checked = list != null && list.isItemChecked(i);
            int code = codes[i];
            if (code == StringIds.SbpPhoneCheckbox) {
                if (checked) {
                    new ApiRequester(owner, BaseResponse.class).sendActivePhone(this.phone, null, "sbp");
                }
            } else if (code == StringIds.SberbankPhoneCheckbox) {
                if (checked) {
                    new ApiRequester(owner, BaseResponse.class).sendActivePhone(this.phone, null, "sbol");
                }
            } else if (code == StringIds.DialogShowPhoneToClientCheckbox) {
                showPhone = checked;
            }
        }
        owner.openMainScreen(showPhone ? 1 : 0, this.config, this.callbackPhone, this.flag, this.tag);
    }
}
