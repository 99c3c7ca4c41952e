/*
 * Holds the views of a banner row and shows a status message in it. The constructor takes the
 * text, progress bar, action button and container from a BannerViews built with the given scale,
 * and fails at once if any of them is null. showMessage keeps what is shown in the TextView's tag,
 * so it calls setText and requestLayout only when the text changes.
 */
package app.ui2;

import app.App;
import app.resources.StringIds;
import ui.BannerViews;
import app.ui.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class MessageBanner {
    /**
     * This boxed id is compared by reference against the tag, so the default text is set only once
     * while it stays shown.
     */
    public static final Integer defaultMessageId = new Integer(StringIds.DesiredAddress);
    public final ImageButton actionButton;
    public final ViewGroup container;
    public final TextView messageText;
    public final ProgressBar progressBar;
    public final View root;

    public MessageBanner(View view, float scale) {
        this.root = view;
        BannerViews bannerViews = new BannerViews(view, scale);
        TextView textView = (TextView) bannerViews.messageText;
        Intrinsics.checkNotNull(textView);
        this.messageText = textView;
        ProgressBar progressBar2 = (ProgressBar) bannerViews.progressBar;
        Intrinsics.checkNotNull(progressBar2);
        this.progressBar = progressBar2;
        ImageButton imageButton = (ImageButton) bannerViews.actionButton;
        Intrinsics.checkNotNull(imageButton);
        this.actionButton = imageButton;
        ViewGroup viewGroup = (ViewGroup) bannerViews.container;
        Intrinsics.checkNotNull(viewGroup);
        this.container = viewGroup;
    }

    public final void showMessage(String message) {
        // An empty message hides the progress bar and button. It then shows App.desiredAddress, or
        // the DesiredAddress string when that is null.
        if (message.length() == 0) {
            ViewUtils.setVisibilityIfChanged(8, this.progressBar);
            ViewUtils.setVisibilityIfChanged(8, this.actionButton);
            String desiredAddress = App.desiredAddress;
            TextView textView = this.messageText;
            if (desiredAddress != null) {
                // This is a reference comparison, so an equal but distinct address string is set
                // again.
                if (textView.getTag() != desiredAddress) {
                    textView.setText(desiredAddress);
                    textView.setTag(desiredAddress);
                    textView.requestLayout();
                    return;
                }
                return;
            } else if (textView.getTag() != defaultMessageId) {
                Integer num = defaultMessageId;
                textView.setText(num.intValue());
                textView.setTag(num);
                textView.requestLayout();
                return;
            } else {
                return;
            }
        }
        TextView textView2 = this.messageText;
        Object tag = textView2.getTag();
        // A tag that is not a String, such as the default id, counts as null. Moving from the
        // default text to a message therefore always sets the text.
        if (!Intrinsics.areEqual(message, tag instanceof String ? (String) tag : null)) {
            textView2.setText(message);
            textView2.setTag(message);
            textView2.requestLayout();
        }
        // For a non-empty message the progress bar and button are shown.
        ViewUtils.setVisibilityIfChanged(0, this.progressBar);
        ViewUtils.setVisibilityIfChanged(0, this.actionButton);
    }
}
