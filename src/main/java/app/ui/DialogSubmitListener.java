/*
 * Dialog listener that hands a set of stored input-dialog settings, including the EditText, back
 * to the activity's submitPriceOffer when a button is pressed.
 */
package app.ui;

import activities.BaseActivity2;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Every button submits the stored dialog parameters, then the click is passed on to
 * DialogButtonListener with mode 2. Submission happens before that.
 */
public final class DialogSubmitListener extends DialogButtonListener {
    public final BaseActivity2 activity;
    public final String title;
    public final CharSequence message;
    /**
     * minLength and maxLength are passed through as given; no bounds check happens here.
     */
    public final int minLength;
    public final int maxLength;
    public final int inputType;
    public final EditText input;
    public final int requestCode;

    public DialogSubmitListener(BaseActivity2 activity, String title, CharSequence message, int minLength, int maxLength, int inputType, EditText input, int requestCode) {
        // The activity goes to the base listener and is also kept in its own field for the submit
        // call.
        super(activity, 2);

        this.activity = activity;

        this.title = title;
        this.message = message;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.input = input;
        this.requestCode = requestCode;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        activity.submitPriceOffer(title, message, minLength, maxLength, inputType, input, requestCode);
        super.onClick(dialog, which);
    }
}
