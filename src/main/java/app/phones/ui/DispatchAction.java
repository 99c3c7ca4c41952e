/*
 * Provides the two screen-level actions of the phones screen as Function0 callbacks: closing the
 * activity or opening the add-phone screen. Both reach the activity by casting actions to
 * ActivityHolder, so any other PhoneActions type throws ClassCastException when invoked.
 */
package app.phones.ui;

import activities.AddPhoneActivity;
import activities.BaseActivity;
import activities.phones.PhonesActivity;

import app.resources.StringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Id 0 closes the screen, any other id opens the add-phone screen
public final class DispatchAction extends Lambda implements Function0 {

    public final int id;
    public final PhoneActions actions;

    public DispatchAction(PhoneActions actions2, int id2) {
        super(0);
        id = id2;
        actions = actions2;
    }

    public final void perform() {
        switch (id) {
            case 0:
                ((ActivityHolder) actions).activity.finish();
                return;
            default: {
                ActivityHolder holder = (ActivityHolder) actions;
                BaseActivity activity = holder.activity;
                // The add-phone screen is started with request code 1. When the start call returns
                // false, the user only sees the ErrorTryAgain message and stays on this screen.
                if (!activity.startActivityForResultClass(AddPhoneActivity.class, 1)) {
                    activity.showMessage(StringIds.ErrorTryAgain);
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Both ids go through perform, which chooses the action by id.
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }
}
