// Holds the R8-merged copies of library internals (androidx core FontCallback, datatransport JobInfoSchedulerService, ExoPlayer audio/video event dispatch, AudioTrack release, NetworkTypeObserver, Huawei location SDK) that the libraries already have; moved out of RunnableDispatcher.run.
package app.ui;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.media.AudioTrack;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.huawei.hms.location.HWLocation;

public final class RunnableDispatcherLibraryCopies {
    public final Object target;
    public final Object arg;
    public final int caseId;

    public RunnableDispatcherLibraryCopies(int caseId, Object target, Object arg) {
        this.caseId = caseId;
        this.target = target;
        this.arg = arg;
    }

    public final void run() {
        switch (caseId) {
            // Cases 17 to 25 only forward target and arg to the libraries' own methods.
            case 17: {
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
                Typeface typeface = (Typeface) arg;
                fontCallback.onFontRetrieved(typeface);
                return;
            }

            case 18:
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) arg, false);
                return;

            case 19: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) target;
                String name = (String) arg;
                dispatcher.decoderReleased(name);
                return;
            }

            case 20: {
                AudioTrack audioTrack = (AudioTrack) target;
                ConditionVariable releasedCondition = (ConditionVariable) arg;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    releasedCondition.open();
                }
                return;
            }

            case 21: {
                NetworkTypeObserver observer = (NetworkTypeObserver) target;
                NetworkTypeObserver.Listener listener = (NetworkTypeObserver.Listener) arg;
                listener.onNetworkTypeChanged(observer.getNetworkType());
                return;
            }

            case 22: {
                VideoRendererEventListener.EventDispatcher dispatcher =
                        (VideoRendererEventListener.EventDispatcher) target;
                String value = (String) arg;
                dispatcher.decoderReleased(value);
                return;
            }

            case 23: {
                VideoRendererEventListener.EventDispatcher dispatcher =
                        (VideoRendererEventListener.EventDispatcher) target;
                VideoSize size = (VideoSize) arg;
                dispatcher.videoSizeChanged(size);
                return;
            }

            case 24: {
                VideoRendererEventListener.EventDispatcher dispatcher =
                        (VideoRendererEventListener.EventDispatcher) target;
                Exception error = (Exception) arg;
                dispatcher.videoCodecError(error);
                return;
            }

            case 25: {
                com.huawei.hms.locationSdk.x_2 server = (com.huawei.hms.locationSdk.x_2) target;
                HWLocation location = (HWLocation) arg;
                com.huawei.hms.locationSdk.x_2.a(server, location);
                return;
            }
        }
    }
}
