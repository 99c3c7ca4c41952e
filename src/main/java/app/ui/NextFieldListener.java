package app.ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

/**
 * Enter (or the Next action) in a form field moves on to the next field that is shown: first
 * next, or then after it when next is hidden. The cursor goes to the end of the field's text.
 */
public final class NextFieldListener extends KeyEnterListener {
    public final EditText next;
    public final EditText then;

    public NextFieldListener(EditText next, EditText then) {
        super(EditorInfo.IME_ACTION_NEXT);
        this.next = next;
        this.then = then;
    }

    @Override
    public final void onConfirm() {
        EditText target = next.getVisibility() == View.VISIBLE ? next : then;
        target.requestFocus();
        target.setSelection(target.length());
    }
}
