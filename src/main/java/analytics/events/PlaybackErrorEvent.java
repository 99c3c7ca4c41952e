/*
 * Holds a PlaybackException with its event time for delivery to analytics listeners. invoke casts
 * the listener-set element to an AnalyticsListener and passes the stored pair plus that listener
 * to one of two collector methods, chosen by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackErrorEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Stored as given with no null check, so whatever was passed reaches the collector.
     */
    public final PlaybackException error;

    public PlaybackErrorEvent(AnalyticsListener.EventTime eventTime, PlaybackException error, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        PlaybackException playbackException = this.error;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to f0; any nonzero kind goes to p.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.p(eventTime, playbackException, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.f0(eventTime, playbackException, analyticsListener);
    }
}
