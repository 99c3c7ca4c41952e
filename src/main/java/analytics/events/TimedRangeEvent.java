/*
 * Holds an event time, a window index, a position and a duration for delivery to analytics
 * listeners. invoke casts the listener-set element to an AnalyticsListener and passes all four
 * stored values plus that listener to one of two collector methods, chosen by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TimedRangeEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;
    public final long durationMs;

    /**
     * No check that positionMs or durationMs is nonnegative; the values reach the collector as
     * given.
     */
    public TimedRangeEvent(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs, long durationMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void invoke(Object object) {
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to L; any nonzero kind goes to l. The two targets differ only in
        // letter case.
        switch (this.kind) {
            default: {
                DefaultAnalyticsCollector.l(this.eventTime, this.windowIndex, this.positionMs, this.durationMs, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.L(this.eventTime, this.windowIndex, this.positionMs, this.durationMs, analyticsListener);
    }
}
