/*
 * Long-press handler for an unread badge. It shows the singular hint when the badge text is
 * exactly "1" and the plural hint otherwise, and always returns true to consume the event.
 */
package app.ui2;

import activities.BaseActivity;

import android.view.View;
import android.widget.TextView;

import app.resources.StringIds;

public final class UnreadLongClickListener implements View.OnLongClickListener {
    public final InflaterHolder activity;
    public final TextView badgeText;

    public UnreadLongClickListener(InflaterHolder inflaterHolder, TextView textView) {
        this.activity = inflaterHolder;
        this.badgeText = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        int messageId;
        if ("1".contentEquals(this.badgeText.getText())) {
            messageId = StringIds.UnreadMessage;
        } else {
            messageId = StringIds.UnreadMessages;
        }
        ((BaseActivity) this.activity).showHint(view, messageId);
        return true;
    }
}
