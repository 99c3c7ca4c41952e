/*
 * Holds an event time, a string and two long positions for delivery to analytics listeners. invoke
 * casts the listener-set element to an AnalyticsListener and passes all four stored values plus
 * that listener to one of two collector methods, chosen by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class TextRangeEvent implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;
    public final long startPosition;
    public final long endPosition;

    /**
     * No ordering check between startPosition and endPosition; both are passed on exactly as
     * given.
     */
    public TextRangeEvent(AnalyticsListener.EventTime eventTime, String text, long startPosition, long endPosition, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.text = text;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public final void invoke(Object object) {
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 reaches e0; any other kind goes to H. Both receive the same five values in the
        // same order.
        switch (this.kind) {
            default: {
                DefaultAnalyticsCollector.H(this.eventTime, this.text, this.startPosition, this.endPosition, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.e0(this.eventTime, this.text, this.startPosition, this.endPosition, analyticsListener);
    }
}
