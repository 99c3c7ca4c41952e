/*
 * Serves two callback interfaces with two objects and an int. As a guard critical section, execute
 * passes them to Uploader.h as uploader, transport context and int. As a listener-set event,
 * invoke passes them with the listener to DefaultAnalyticsCollector.o as event time, media item
 * and int.
 */
package app.telemetry;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEventDispatch implements SynchronizationGuard.CriticalSection, ListenerSet.Event {
  public final Object arg1;
  public final Object arg2;
  public final int eventType;

  public AnalyticsEventDispatch(int eventType, Object arg1, Object arg2) {
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.eventType = eventType;
  }

  public final Object execute() {
    return Uploader.h((Uploader) this.arg1, (TransportContext) this.arg2, this.eventType);
  }

  /**
   * The listener-set argument is cast to AnalyticsListener, so the set must hold only such
   * listeners.
   */
  public final void invoke(Object obj) {
    DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) this.arg1, (MediaItem) this.arg2, this.eventType, (AnalyticsListener) obj);
  }
}
