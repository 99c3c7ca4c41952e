/*
 * One object serves two unrelated callback interfaces, holding an object, a long and another
 * object whose meaning depends on the caller. As a synchronization-guard critical section, execute
 * passes them to Uploader.f as uploader, transport context and timestamp. As a listener-set event,
 * invoke passes them with the receiving listener to DefaultAnalyticsCollector.c0 as event time,
 * context object and timestamp. If the stored values don't match the interface being used, the
 * casts throw ClassCastException.
 */
package app.telemetry;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventCallback implements SynchronizationGuard.CriticalSection, ListenerSet.Event {
  public final long timestamp;
  public final Object eventTime;
  public final Object context;

  public AnalyticsEventCallback(final Object eventTime, final long timestamp, final Object context) {
    this.eventTime = eventTime;
    this.context = context;
    this.timestamp = timestamp;
  }

  public final Object execute() {
    return Uploader.f((Uploader) this.eventTime, (TransportContext) this.context, this.timestamp);
  }

  public final void invoke(Object o) {
    final AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.eventTime;
    final long timestamp = this.timestamp;
    final AnalyticsListener analyticsListener = (AnalyticsListener) o;
    DefaultAnalyticsCollector.c0(eventTime, this.context, timestamp, analyticsListener);
  }
}
