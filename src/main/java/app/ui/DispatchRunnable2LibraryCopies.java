// Holds the R8-merged copies of library internals (datatransport DefaultScheduler, ExoPlayer MediaSourceEventListener dispatch) that the libraries already have; moved out of DispatchRunnable2.run.
package app.ui;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class DispatchRunnable2LibraryCopies {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object label;

    public DispatchRunnable2LibraryCopies(Object target, Object payload, Object label, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.label = label;
        this.extra = extra;
    }

    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        Object label = this.label;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 2:
                DefaultScheduler.a((DefaultScheduler) target, (TransportContext) payload, (TransportScheduleCallback) label, (EventInternal) extra);
                return;
            case 3:
                ((MediaSourceEventListener) payload).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) target).windowIndex, (MediaSource.MediaPeriodId) label, (MediaLoadData) extra);
                return;
        }
    }
}
