/*
 * Carries only an event time and a kind. invoke casts the listener-set element to an
 * AnalyticsListener and passes the time and that listener to one of six collector methods picked
 * by kind, so it serves callbacks whose only payload is the time.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TimeOnlyEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;

    public TimeOnlyEvent(AnalyticsListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 reaches d0 after the switch, 1 goes to J, 2 to k, 3 to x, 4 to a, and any other
        // value, such as 5 or -1, to g0.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.g0(eventTime, analyticsListener);
                return;
            }
            case 4: {
                DefaultAnalyticsCollector.a(eventTime, analyticsListener);
                return;
            }
            case 3: {
                DefaultAnalyticsCollector.x(eventTime, analyticsListener);
                return;
            }
            case 2: {
                DefaultAnalyticsCollector.k(eventTime, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.J(eventTime, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.d0(eventTime, analyticsListener);
    }
}
