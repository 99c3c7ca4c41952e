/*
 * Captures a position change, made of old position, new position and reason, together with its
 * event time, and delivers it to an analytics listener through A. There is no kind selector, so
 * every invoke takes the same path.
 */
package analytics.events;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PositionChangeEvent
implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int reason;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    public PositionChangeEvent(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.eventTime = eventTime;
        this.reason = reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(Object object) {
        int reason = this.reason;
        Player.PositionInfo oldPosition = this.oldPosition;
        // A receives time, reason, old position, new position, listener; the constructor takes
        // reason last, so the two orders differ.
        DefaultAnalyticsCollector.A(this.eventTime, reason, oldPosition, this.newPosition, (AnalyticsListener)object);
    }
}
