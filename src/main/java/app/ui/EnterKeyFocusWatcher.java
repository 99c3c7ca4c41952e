/*
 * Moves input focus along a form when the user confirms a field, either with the IME Next action
 * or by typing a newline. The keyboard action code is handed to the KeyEnterListener base class.
 * Both paths end in onConfirm, which either focuses the view group after this field's view or
 * hides the keyboard.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

public final class EnterKeyFocusWatcher extends KeyEnterListener implements TextWatcher {
    public final SupportFormPresenter host;
    public final ViewGroup parent;
    public final View view;
    public final EditText editText;

    public EnterKeyFocusWatcher(SupportFormPresenter host, ViewGroup parent, View view, EditText editText) {
        super(EditorInfo.IME_ACTION_NEXT);
        this.host = host;
        this.parent = parent;
        this.view = view;
        this.editText = editText;
    }

    // Moves focus to the next visible field group, or hides the keyboard after the last one
    @Override
    public final void onConfirm() {
        // The next sibling inside parent. For a view at index 2 of 4 children, this reads child 3.
        // getChildAt gives null past the end.
        int index1 = this.parent.indexOfChild(this.view) + 1;
        ViewGroup parent = this.parent;
        View nextView = parent.getChildAt(index1);
        if (nextView != null) {
            // Only a visible ViewGroup counts. A hidden view or a plain view falls through to
            // hiding the keyboard.
            if (!(nextView.getVisibility() == View.VISIBLE && nextView instanceof ViewGroup)) {
                nextView = null;
            }
            if (nextView != null) {
                nextView.requestFocus();
                return;
            }
        }
        host.activity.hideSoftInput(this.editText);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        checkNewline(s);
    }

    public final void checkNewline(Editable s) {
        // Only a trailing newline triggers the move. The newline is not removed from the text.
        if (s != null && s.length() != 0 && s.charAt(s.length() - 1) == '\n') {
            onConfirm();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
