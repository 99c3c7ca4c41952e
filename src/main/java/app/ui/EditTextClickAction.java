/*
 * Routes two triggers to one action: the keyboard's send action (set up through KeyEnterListener
 * with IME_ACTION_SEND) and a dialog button click. Both call owner.suggestFromInput with the
 * stored panel, text field and index.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

public final class EditTextClickAction extends KeyEnterListener implements DialogInterface.OnClickListener {

    public EditTextClickAction(ActivityHelper owner, NumberEntryPanel target, EditText editText, int index) {
        super(EditorInfo.IME_ACTION_SEND);
        this.owner = owner;
        this.target = target;
        this.editText = editText;
        this.index = index;
    }

    public final ActivityHelper owner;
    public final NumberEntryPanel target;
    public final EditText editText;
    public final int index;

    @Override
    public final void onConfirm() {
        owner.suggestFromInput(target, editText, index);
    }

    @Override
    public final void onClick(DialogInterface p1, int p2) {
        // The clicked dialog and button are ignored; the result depends only on the stored fields.
        owner.suggestFromInput(target, editText, index);
    }
}
