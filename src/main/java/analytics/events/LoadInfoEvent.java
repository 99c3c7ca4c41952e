/*
 * Bundles LoadEventInfo and MediaLoadData with an event time for delivery to analytics listeners.
 * invoke casts the listener-set element to an AnalyticsListener and calls one of three collector
 * methods chosen by kind, always passing time, info, data and listener in that order.
 */
package analytics.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadInfoEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData loadData;

    /**
     * Nulls are stored unchecked; they surface only inside whichever collector method receives
     * them.
     */
    public LoadInfoEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadInfo = loadInfo;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        LoadEventInfo loadEventInfo = this.loadInfo;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaLoadData mediaLoadData = this.loadData;
        // Throws ClassCastException if the listener set holds anything but an AnalyticsListener.
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Kind 0 reaches y after the switch; 1 goes to S; any other value, for example 2, goes to
        // r.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.r(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
            }
            case 1: {
                DefaultAnalyticsCollector.S(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
            }
            case 0: 
        }
        DefaultAnalyticsCollector.y(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
    }
}
