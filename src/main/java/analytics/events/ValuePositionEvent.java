/*
 * Holds an event time, an int value and a long position for delivery to analytics listeners. Kind
 * is never passed in; the constructor used decides it, and invoke then routes the stored values
 * and the cast listener to one of two collector methods.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ValuePositionEvent implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int value;
    public final long position;

    /**
     * The int-then-long parameter order fixes kind at 1, so these events always take the default
     * path to E.
     */
    public ValuePositionEvent(AnalyticsListener.EventTime eventTime, int value, long position) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.value = value;
        this.position = position;
    }

    /**
     * The long-then-int parameter order fixes kind at 0, routing to h; which constructor a call
     * resolves to decides the collector method.
     */
    public ValuePositionEvent(AnalyticsListener.EventTime eventTime, long position, int value) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.position = position;
        this.value = value;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        int value = this.value;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        long position = this.position;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind is only ever 0 or 1 here, so the default branch is exactly the path kind-1 events
        // take, while kind 0 falls through to h.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.E(eventTime, value, position, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.h(eventTime, value, position, analyticsListener);
    }
}
