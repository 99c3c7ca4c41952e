/*
 * Watches the registration phone field. It counts user edits, selects a city when the typed text
 * contains the current city name, then passes the change on to the base
 * app.ui4.PhoneNumberWatcher. No edit is counted while the base is updating or while
 * RegisterActivity applies server data.
 */
package app.ui;

import activities.RegisterActivity;
import app.App;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.widget.EditText;

public final class PhoneNumberWatcher extends app.ui4.PhoneNumberWatcher {
    public final RegisterActivity activity;

    public PhoneNumberWatcher(RegisterActivity activity, EditText editText) {
        super(editText);
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        RegisterActivity rat = activity;

        if (!updating) if (!RegisterActivity.applyingServerData) BaseTagActivity.savedFourteenth++;
        String cityName = App.cityName;

        // Selection needs at least 13 characters and a non-empty App.cityName found
        // case-sensitively in the text.
        if (editable != null && editable.length() >= 13 && cityName != null) {
            int j = cityName.length();
            if (j!=0) {
                if (StringsKt.contains(editable, cityName, false)) {
                    rat.selectCity(cityName);
                }
            }
        }

        super.afterTextChanged(editable);
    }

}
