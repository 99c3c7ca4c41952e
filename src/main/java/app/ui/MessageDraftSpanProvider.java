/*
 * Supplies a value chosen by kind for the room list adapter's lazy properties.
 */
package app.ui;

import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.StringIds;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MessageDraftSpanProvider extends Lambda implements Function0 {
    public final int kind;
    public final RoomListAdapter host;

    public MessageDraftSpanProvider(RoomListAdapter roomListAdapter, int kindId) {
        super(0);
        kind = kindId;
        host = roomListAdapter;
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds a new red foreground span. Any other kind returns the message-draft
        // string.
        switch (kind) {
            case 0:
                return  new ForegroundColorSpan(ContextCompat.getColor(
                        host.activity,
                        host.nightMode ? ColorRes.red_light : ColorRes.red));
            default:
                return host.activity.getString(StringIds.MessageDraft);
        }
    }
}
