/*
 * Pairs MediaLoadData with its event time for later delivery to analytics listeners. invoke casts
 * the listener-set element to an AnalyticsListener and forwards the two stored values plus that
 * listener to one of two collector methods, selected by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MediaLoadEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public MediaLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaLoadData mediaLoadData = this.loadData;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 falls through to g; every other value, such as 1 or -1, goes to u.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.u(eventTime, mediaLoadData, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.g(eventTime, mediaLoadData, analyticsListener);
    }
}
