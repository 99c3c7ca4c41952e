/*
 * Dialog button listener that passes the message id, id array, timestamp and label it was built
 * with to MessengerActivity.onMessageRead, whichever button was pressed. It keeps no other state.
 */
package app.ui;

import android.content.DialogInterface;

public final class MessageReadClickListener
        implements DialogInterface.OnClickListener {
    public final long id;
    public final long[] ids;
    public final MessengerActivity owner;
    public final String label;
    public final long timestamp;

    public MessageReadClickListener(MessengerActivity owner, long id, long[] ids, long timestamp, String label) {
        this.owner = owner;
        this.id = id;
        this.ids = ids;
        this.timestamp = timestamp;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.onMessageRead(this.id, this.ids, this.timestamp, this.label);
    }
}
