/*
 * Opens one of two screens from the messages screen when a view is clicked, passing a lock value
 * taken from shared App state. Action 0 opens the account confirmation screen with "foc" set to
 * true, and any other action opens the profile data screen. The lock is App.hourIndex masked with
 * 71, falling back to App.groupCount masked the same way, and when both give zero the click does
 * nothing. If startAppScreen reports failure, the generic try-again message is shown instead.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.MessagesActivity;
import activities.profileData.ProfileDataActivity;

import android.content.Intent;
import android.view.View;

import app.App;
import app.resources.StringIds;

public final class AccountLockClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the confirmation screen; every other value takes the default branch.
     */
    public final int action;
    public final MessagesActivity messagesActivity;

    public AccountLockClickListener(MessagesActivity messagesActivity, int action) {
        this.action = action;
        this.messagesActivity = messagesActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = action;
        switch (currentAction) {
            case 0:
                {
                    // Only bits set in 71 survive: hourIndex 9 gives 1 and is used, while
                    // hourIndex 8 gives 0, so groupCount is tried next.
                    int lock = App.hourIndex & 71;
                    if (lock == 0) {
                        lock = App.groupCount & 71;
                    }
                    if (lock != 0) {
                        Intent intent = new Intent(messagesActivity, AccountConfirmActivity.class);
                        intent.putExtra("foc", true);
                        intent.putExtra("lock", lock);
                        // A false return means the screen did not start, so the user gets an error
                        // rather than a silent no-op.
                        if (messagesActivity.startAppScreen(intent)) {
                            return;
                        } else {
                            messagesActivity.showMessage(StringIds.ErrorTryAgain);
                            return;
                        }
                    }
                    return;
                }
            default:
                {
                    // Same lock derivation as action 0; only the target screen and the missing
                    // "foc" extra differ.
                    int lock = App.hourIndex & 71;
                    if (lock == 0) {
                        lock = App.groupCount & 71;
                    }
                    if (lock != 0) {
                        Intent intent = new Intent(messagesActivity, ProfileDataActivity.class);
                        intent.putExtra("lock", lock);
                        if (messagesActivity.startAppScreen(intent)) {
                            return;
                        }
                        messagesActivity.showMessage(StringIds.ErrorTryAgain);
                        return;
                    }
                    return;
                }
        }
    }
}
