// Holds the R8-merged copies of library internals (ExoPlayer renderer/DRM/media-source event dispatch, Crashlytics Utils task lambda) that the libraries already have; moved out of DeferredAction.run.
package app.ui;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class DeferredActionLibraryCopies {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int which;

    public DeferredActionLibraryCopies(Object first, Object second, Object third, int which) {
        this.which = which;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void run() {
        int i = this.which;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 6:
                // Cases 6 to 9 pass the arguments to the ExoPlayer event dispatchers. The default
                // hands a Callable, an Executor and a TaskCompletionSource to Utils.e.
                ((AudioRendererEventListener.EventDispatcher) first).inputFormatChanged((Format) second, (DecoderReuseEvaluation) third);
                return;
            case 7:
                ((DrmSessionEventListener) second).onDrmSessionManagerError(((DrmSessionEventListener.EventDispatcher) first).windowIndex, ((DrmSessionEventListener.EventDispatcher) first).mediaPeriodId, (Exception) third);
                return;
            case 8:
                ((MediaSourceEventListener) second).onDownstreamFormatChanged(((MediaSourceEventListener.EventDispatcher) first).windowIndex, ((MediaSourceEventListener.EventDispatcher) first).mediaPeriodId, (MediaLoadData) third);
                return;
            case 9:
                ((VideoRendererEventListener.EventDispatcher) first).inputFormatChanged((Format) second, (DecoderReuseEvaluation) third);
                return;
            default:
                Utils.e((Callable) first, (Executor) second, (TaskCompletionSource) third);
                return;
        }
    }
}
