package app.ui;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * The positive button of a message dialog. Mode 1 answers a chat message: the message is
 * acknowledged and the conversation with its room (target, a room id) opens. Mode 2 follows the
 * link the message carries (target, a Uri) after a read receipt "ok".
 */
public final class MessageClickListener implements DialogInterface.OnClickListener {
    public final MessengerActivity screen;
    public final long messageId;
    public final long[] items;
    public final Object target;
    public final int mode;

    public MessageClickListener(MessengerActivity screen, long messageId, long[] items, Object target, int mode) {
        this.screen = screen;
        this.messageId = messageId;
        this.items = items;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MessengerActivity screen = this.screen;
        if (this.mode == 2) {
            screen.sendReadReceipt(this.messageId, this.items, "ok");
            screen.recycleDialogItems();
            screen.openUri((Uri) this.target, 0);
        } else {
            screen.acknowledgeMessage(this.messageId, this.items, (String) this.target);
        }
    }
}
