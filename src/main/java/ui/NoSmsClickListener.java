package ui;

import activities.LoginWebViewActivity;
import activities.RegisterActivity;

import android.content.Intent;
import android.view.View;

import app.model.DriverProfile;

/**
 * The "no SMS?" button of the phone page: opens the help the server gave (the profile's
 * sms_help), a web address in the login web screen, any other text as a message.
 */
public final class NoSmsClickListener implements View.OnClickListener {
    public final RegisterActivity activity;

    public NoSmsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DriverProfile profile = activity.lastTiming;
        String help = profile != null ? profile.smsHelp : null;
        if (help == null || help.length() == 0) {
            return;
        }
        if (help.startsWith("https://") || help.startsWith("http://")) {
            Intent intent = new Intent(activity, LoginWebViewActivity.class);
            intent.putExtra("item", help);
            activity.startActivity(intent);
        } else {
            activity.showMessage(help);
        }
    }
}
