/*
 * Keeps a send button in step with a comment field. The button is enabled only while the text is
 * non-empty, and each edit is copied into the review draft.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.model.PassengerReview;

import util.LargeFontCondensedButton;

public final class TextEnableWatcher implements TextWatcher {
    public final LargeFontCondensedButton button;
    public final PassengerReview draft;

    public TextEnableWatcher(LargeFontCondensedButton sendButton, PassengerReview draft) {
        button = sendButton;
        this.draft = draft;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean enabled = !(s == null || s.length() == 0);
        button.setEnabled(enabled);
        // A null Editable stores an empty string, so the draft's comment is never null after this
        // call.
        String text = "";
        if (s != null) {
            String str = s.toString();
            if (str != null) {
                text = str;
            }
        }
        draft.comment = text;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
