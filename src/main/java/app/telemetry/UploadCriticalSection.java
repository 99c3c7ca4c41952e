/*
 * A critical section that runs one of two Uploader operations on the stored uploader and transport
 * context when the synchronization guard executes it.
 */
package app.telemetry;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
  public final int mode;
  public final Uploader uploader;
  public final TransportContext context;

  public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int mode) {
    this.mode = mode;
    this.uploader = uploader;
    this.context = transportContext;
  }

  public final Object execute() {
    // Any nonzero mode selects Uploader.d; only zero selects Uploader.b.
    if (this.mode != 0) {
      return Uploader.d(this.uploader, this.context);
    }
    return Uploader.b(this.uploader, this.context);
  }
}
