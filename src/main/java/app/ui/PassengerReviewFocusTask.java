/*
 * When the keyboard's send action fires, hides the passenger review screen's keyboard and then
 * clears focus from the stored text field.
 */
package app.ui;

import activities.PassengerReviewActivity;

import android.view.inputmethod.EditorInfo;

import app.ui4.EnterKeyListener;

import util.TailEditText;

public final class PassengerReviewFocusTask extends EnterKeyListener {

    public PassengerReviewFocusTask(PassengerReviewActivity ownerActivity, TailEditText editText) {
        // The parent listener is set to react to IME_ACTION_SEND.
        super(EditorInfo.IME_ACTION_SEND);
        activity = ownerActivity;
        text = editText;
    }

    public final PassengerReviewActivity activity;
    public final TailEditText text;

    @Override
    public final void onConfirm() {
        activity.hideKeyboard();
        text.clearFocus();
    }
}
