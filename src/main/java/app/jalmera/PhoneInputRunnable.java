package app.jalmera;

import activities.sber.SberbankPhoneActivity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.ui4.KeyEnterListener;

/**
 * The Enter key (or the keyboard's Done action) of the phone or card number dialog of
 * SberbankPhoneActivity: the dialog closes and the typed number is checked as its OK button would
 * (confirmInput). card tells a card number from a phone; mode is the dialog it belongs to (0 the
 * plain one, 1 the one with a message) and does not change what happens.
 */
public final class PhoneInputRunnable extends KeyEnterListener {
    public final SberbankPhoneActivity activity;
    public final EditText input;
    public final boolean card;
    public final int mode;

    public PhoneInputRunnable(SberbankPhoneActivity activity, EditText input, boolean card, int mode) {
        super(EditorInfo.IME_ACTION_DONE);
        this.activity = activity;
        this.input = input;
        this.card = card;
        this.mode = mode;
    }

    @Override
    public final void onConfirm() {
        SberbankPhoneActivity activity = this.activity;
        activity.dismissDialog();
        activity.confirmInput(this.input, this.card);
    }
}
