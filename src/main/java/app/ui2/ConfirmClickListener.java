/*
 * Dialog button handler that opens the client chat with its stored text. It does so only when that
 * text equals App.xLabel and bit 131072 of App.lastPingTime is clear.
 */
package app.ui2;

import activities.BaseActivity;
import activities.MainActivity;

import android.content.DialogInterface;

import app.App;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String text;

    public ConfirmClickListener(MainActivity mainActivity, String text) {
        this.activity = mainActivity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseActivity baseActivity = this.activity;
        // getClass() throws NullPointerException right away if the activity is null.
        baseActivity.getClass();
        String label = App.xLabel;
        String message = this.text;
        // Intrinsics.areEqual is null-safe, so a null text matches only a null App.xLabel. The
        // index of the pressed button is ignored.
        if (Intrinsics.areEqual(message, label) && (App.lastPingTime & 131072) == 0) {
            baseActivity.openClientChat(message);
        }
    }
}
