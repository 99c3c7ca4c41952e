/*
 * Clears the chosen desired address. It empties the global App address and its set flag, blanks
 * the message banner, and hides the address text and progress bar of up to three status rows. Then
 * it lets the main activity reset its own address state.
 */
package app.ui;

import activities.MainActivity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.App;
import app.ui2.MessageBanner;
import app.ui2.StatusRowViews;

public final class PhoneVisibilityClickListener implements View.OnClickListener {
    public final StatusRowViews firstStatusGroup;
    public final StatusRowViews secondStatusGroup;
    public final StatusRowViews thirdStatusGroup;
    public final MessageBanner loginType;
    public final MainActivity activity;

    public PhoneVisibilityClickListener(MessageBanner textView, StatusRowViews firstGroup, StatusRowViews secondGroup, StatusRowViews thirdGroup, MainActivity activity) {
        this.loginType = textView;
        this.firstStatusGroup = firstGroup;
        this.secondStatusGroup = secondGroup;
        this.thirdStatusGroup = thirdGroup;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int[] priorities = MainActivity.notificationPriority;
        // The global values are cleared before any view changes, so they are already reset when
        // resetDesiredAddress runs last.
        App.desiredAddress = "";
        App.desiredAddressSet = false;
        // The banner gets an empty message rather than being hidden.
        this.loginType.showMessage("");
        StatusRowViews firstGroup = this.firstStatusGroup;
        // Each row, and each view inside it, may be null and is then skipped; all three rows get
        // the same treatment.
        if (firstGroup != null) {
            TextView textView = firstGroup.addressText;
            if (textView != null) {
                // GONE also removes the text from the layout, so the row keeps no empty space for
                // it.
                ViewUtils.setVisibilityIfChanged(View.GONE, textView);
            }
            ProgressBar progressBar = firstGroup.progressBar;
            if (progressBar != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, progressBar);
            }
        }
        StatusRowViews secondGroup = this.secondStatusGroup;
        if (secondGroup != null) {
            TextView textView = secondGroup.addressText;
            if (textView != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, textView);
            }
            ProgressBar progressBar = secondGroup.progressBar;
            if (progressBar != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, progressBar);
            }
        }
        StatusRowViews thirdGroup = this.thirdStatusGroup;
        if (thirdGroup != null) {
            TextView textView = thirdGroup.addressText;
            if (textView != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, textView);
            }
            ProgressBar progressBar = thirdGroup.progressBar;
            if (progressBar != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, progressBar);
            }
        }
        this.activity.resetDesiredAddress();
    }
}
