/*
 * Stores an event time, decoder counters and a kind for later delivery to analytics listeners.
 * Each invoke casts the listener-set element to an AnalyticsListener and routes all three values
 * to one of four collector methods picked by kind. Every field is final, so repeated invokes, one
 * per listener, pass identical values.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DecoderCountersEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters counters;

    public DecoderCountersEvent(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        DecoderCounters decoderCounters = this.counters;
        // The cast throws ClassCastException if the set holds anything other than an
        // AnalyticsListener.
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls out of the switch to a0; 1 goes to i, 2 to T, and every other value, such
        // as 3, to P.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.P(eventTime, decoderCounters, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.T(eventTime, decoderCounters, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.i(eventTime, decoderCounters, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.a0(eventTime, decoderCounters, analyticsListener);
    }
}
