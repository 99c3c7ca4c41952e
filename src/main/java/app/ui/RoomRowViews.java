package app.ui;

import android.widget.TextView;

/**
 * The text views of a chat room row: its name, date, last message and draft.
 */
public final class RoomRowViews {
    public final TextView nameView;
    public final TextView dateView;
    public final TextView messageView;
    public final TextView draftView;

    public RoomRowViews(TextView nameView, TextView dateView, TextView messageView, TextView draftView) {
        this.nameView = nameView;
        this.dateView = dateView;
        this.messageView = messageView;
        this.draftView = draftView;
    }
}
