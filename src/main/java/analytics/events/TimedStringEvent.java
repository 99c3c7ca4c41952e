/*
 * Pairs a string with an event time for later delivery to analytics listeners. invoke casts the
 * listener-set element to an AnalyticsListener and hands both values plus that listener to one of
 * two collector methods, chosen by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TimedStringEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;

    public TimedStringEvent(AnalyticsListener.EventTime eventTime, String text, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.text = text;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        String text = this.text;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to K; every other value, such as 1, goes to b0.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.b0(eventTime, text, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.K(eventTime, text, analyticsListener);
    }
}
