/*
 * Dialog click handler whose action is fixed at construction: choice 0 opens the passenger review
 * screen for a result, and any other value resets the main activity's desired address.
 */
package app.ui;

import activities.MainActivity;
import activities.PassengerReviewActivity;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final MainActivity activity;

    public ChoiceClickListener(MainActivity activity, int choice) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // The clicked button index i is not consulted; only the stored choice decides.
        switch (this.choice) {
            case 0:
                this.activity.startActivityForResultClass(PassengerReviewActivity.class, 5);
                return;
            default:
                this.activity.resetDesiredAddress();
                return;
        }
    }
}
