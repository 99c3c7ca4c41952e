package util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import app.ui4.SimpleTextWatcher;

/**
 * Formats a bank card number as it is typed: digits only, at most 19, in groups of four split by
 * a figure space (as PhoneNumberWatcher uses). For example, "4276123456789012" becomes
 * "4276 1234 5678 9012".
 */
public final class CardNumberWatcher extends SimpleTextWatcher {
    public final EditText editText;
    public boolean updating;

    public CardNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // setTextKeepState below calls back into this method; the flag stops that re-entry.
        if (updating || s == null) return;

        StringBuilder builder = new StringBuilder(s.length() + 4);
        int digits = 0;
        for (int i = 0, length = s.length(); i < length && digits < 19; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') continue;
            if (digits > 0 && digits % 4 == 0) {
                builder.append('\u2007');
            }
            builder.append(c);
            digits++;
        }

        if (!TextUtils.equals(builder, s)) {
            updating = true;
            EditText edit = editText;
            edit.setTextKeepState(builder.toString());
            // After reformatting, the cursor is moved to the end.
            edit.setSelection(edit.length());
            updating = false;
        }
    }
}
