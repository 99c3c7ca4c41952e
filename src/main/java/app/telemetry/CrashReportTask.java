/*
 * Holds four values for one of two callbacks, chosen by constructor. After the uploader
 * constructor, execute passes uploader, events, transport context and timestamp to Uploader.e.
 * After the session constructor, handle passes session id, installation id, start time, static
 * session data and the provided dependency to CrashlyticsNativeComponentDeferredProxy.b. The
 * Object fields are shared by both uses, so calling the method that doesn't match the constructor
 * fails its casts.
 */
package app.telemetry;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashReportTask implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {

  public final Object context;
  public final Object payload;
  public final long timestamp;
  public final Object secondary;

  public CrashReportTask(Uploader uploader, Iterable events, TransportContext transportContext, long timestamp) {
    this.payload = uploader;
    this.secondary = events;
    this.context = transportContext;
    this.timestamp = timestamp;
  }

  public CrashReportTask(String sessionId, String firebaseInstallationId, long sessionStartTimeMs, StaticSessionData staticSessionData) {
    this.payload = sessionId;
    this.secondary = firebaseInstallationId;
    this.timestamp = sessionStartTimeMs;
    this.context = staticSessionData;
  }

  public final Object execute() {
    return Uploader.e((Uploader) this.payload, (Iterable) this.secondary, (TransportContext) this.context, this.timestamp);
  }

  public final void handle(Provider provider) {
    String sessionId = (String) this.payload;
    String firebaseInstallationId = (String) this.secondary;
    long sessionStartTimeMs = this.timestamp;
    StaticSessionData staticSessionData = (StaticSessionData) this.context;
    CrashlyticsNativeComponentDeferredProxy.b(sessionId, firebaseInstallationId, sessionStartTimeMs, staticSessionData, provider);
  }
}
