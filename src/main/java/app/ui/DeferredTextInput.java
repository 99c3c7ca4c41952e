/*
 * Enter-key handler that captures the arguments of a price-offer submission at construction and
 * replays them on confirm. onConfirm closes the activity's current dialog first, then passes the
 * stored title, message, index range, flags, field and input type unchanged to
 * BaseActivity2.submitPriceOffer.
 */
package app.ui;

import activities.BaseActivity2;
import app.ui4.KeyEnterListener;

import android.widget.EditText;

public final class DeferredTextInput extends KeyEnterListener {
    public final BaseActivity2 activity;
    public final String title;
    public final CharSequence message;
    public final int startIndex;
    public final int endIndex;
    public final int flags;
    public final EditText field;
    public final int inputType;

    public DeferredTextInput(BaseActivity2 activity,
            String title, CharSequence message, int startIndex, int endIndex, int flags,
            EditText contact, int contactImeAction) {
        super(0x4 );
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.flags = flags;
        this.field = contact;
        this.inputType = contactImeAction;
    }

    @Override
    public final void onConfirm() {
        BaseActivity2 activity = this.activity;
        // Dismissal runs before submission. The submitted values are the ones captured in the
        // constructor, but the field is passed by reference, so its current text is what the
        // activity sees.
        activity.dismissDialog();
        activity.submitPriceOffer(
                this.title, this.message, this.startIndex, this.endIndex, this.flags, this.field, this.inputType);
    }
}
