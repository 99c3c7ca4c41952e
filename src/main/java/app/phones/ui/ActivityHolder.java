/*
 * Carries a PhonesActivity so the phone action lambdas can reach the screen through the
 * PhoneActions interface.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

public final class ActivityHolder implements PhoneActions {

    public final PhonesActivity activity;

    public ActivityHolder(PhonesActivity input) {
        activity = input;
    }
}
