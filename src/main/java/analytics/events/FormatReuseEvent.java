/*
 * Holds an event time, a track Format and a DecoderReuseEvaluation for later delivery to analytics
 * listeners. invoke casts the listener-set element to an AnalyticsListener and sends the three
 * stored values plus that listener to one of two collector methods, chosen by whether kind is 0.
 */
package analytics.events;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;

public final class FormatReuseEvent
implements ListenerSet.Event {
    // Selects which collector callback the event is dispatched to.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    /**
     * Not inspected here; the collector method receives exactly the stored reference.
     */
    public final DecoderReuseEvaluation reuseEvaluation;

    public FormatReuseEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation reuseEvaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.reuseEvaluation = reuseEvaluation;
    }

    @Override
    public final void invoke(Object object) {
        int kind = this.kind;
        Format format = this.format;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        DecoderReuseEvaluation decoderReuseEvaluation = this.reuseEvaluation;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        // Only kind 0 is named, so every nonzero kind, including 1 and negative values, shares the
        // default path to d.
        switch (kind) {
            default: {
                DefaultAnalyticsCollector.d(eventTime, format, decoderReuseEvaluation, analyticsListener);
                return;
            }
            case 0: 
        }
        // Reached only when kind is 0, after the empty case 0 exits the switch.
        DefaultAnalyticsCollector.w(eventTime, format, decoderReuseEvaluation, analyticsListener);
    }
}
