/*
 * Holds an exception with its event time for later delivery to analytics listeners. invoke casts
 * the listener-set element to an AnalyticsListener and passes the stored pair plus that listener
 * to one of four collector methods chosen by kind.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ExceptionEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Stored as given; no null check is made here, so a null reaches the collector method
     * unchanged.
     */
    public final Exception exception;

    public ExceptionEvent(AnalyticsListener.EventTime eventTime, Exception exception, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.exception = exception;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        Exception exception = this.exception;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 reaches q after the switch, 1 goes to F, 2 to b, and any other value, for example
        // 7, to s.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.s(eventTime, exception, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.b(eventTime, exception, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.F(eventTime, exception, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.q(eventTime, exception, analyticsListener);
    }
}
