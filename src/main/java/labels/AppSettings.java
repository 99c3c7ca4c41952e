package labels;

import android.content.Context;
import android.widget.TextView;

import app.resources.StringIds;

/**
 * Shared text settings of the order screens.
 */
public final class AppSettings {
    private AppSettings() {
    }

    /**
     * Shows on view the time left of a preorder: secondsLeft as h:mm:ss (m:ss under an hour), in
     * the "preorder in" text. departure and now are the preorder's and the current time in
     * seconds, type the preorder's order type; with roundUp a part of a second counts as one.
     * The text is only set when it changed.
     */
    public static void showCountdown(Context context, TextView view, long departure, long secondsLeft, boolean roundUp, long now, String type) {
        if (view == null) {
            return;
        }
        long left = Math.max(0L, secondsLeft);
        long hours = left / 3600L;
        long minutes = left / 60L % 60L;
        long seconds = left % 60L;
        StringBuilder sb = new StringBuilder();
        if (hours > 0L) {
            sb.append(hours).append(':');
            if (minutes < 10L) {
                sb.append('0');
            }
        }
        sb.append(minutes).append(':');
        if (seconds < 10L) {
            sb.append('0');
        }
        sb.append(seconds);
        String text = context.getString(StringIds.PreorderInFmt, sb.toString());
        if (!text.contentEquals(view.getText())) {
            view.setText(text);
        }
    }
}
