/*
 * Carries an event time, an int index and a boolean flag for delivery to analytics listeners.
 * invoke passes them in index-then-flag order, with the cast listener, to one of three collector
 * methods chosen by kind.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class IndexFlagEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean enabled;
    public final int index;

    /**
     * Fixes kind at 0, so events built this way always reach f; this form takes the index before
     * the flag.
     */
    public IndexFlagEvent(AnalyticsListener.EventTime eventTime, int index, boolean enabled) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.index = index;
        this.enabled = enabled;
    }

    /**
     * Takes the flag before the index and lets the caller choose kind, so both argument orders
     * exist across the two constructors.
     */
    public IndexFlagEvent(AnalyticsListener.EventTime eventTime, boolean enabled, int index, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        boolean enabled = this.enabled;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        int index = this.index;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to f, 1 goes to R, and any other value, say 2, goes to M.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.M(eventTime, index, enabled, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.R(eventTime, index, enabled, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.f(eventTime, index, enabled, analyticsListener);
    }
}
