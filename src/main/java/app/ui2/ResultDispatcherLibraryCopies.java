// Holds the R8-merged copies of library internals (CameraX, privacysandbox, ExoPlayer track selection/analytics, datatransport Uploader) that the libraries already have; moved out of ResultDispatcher.
package app.ui2;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import kotlinx.coroutines.Deferred;
import java.util.List;
import java.util.Map;

public final class ResultDispatcherLibraryCopies implements CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent {
    public final int kind;
    public final Object second;
    public final Object first;

    public ResultDispatcherLibraryCopies(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kind 2 initialises CameraX and returns a fixed label. Any other kind passes the
        // Deferred to CoroutineAdapterKt.a and returns second as the label.
        switch (this.kind) {
            case 2:
                ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) this.first;
                ProcessCameraProvider.a((CameraX) this.second, processCameraProvider, completer);
                return "ProcessCameraProvider-initializeCameraX";
            default:
                CoroutineAdapterKt.a((Deferred) this.first, this.second, completer);
                return this.second;
        }
    }

    public final List create(int groupIndex, TrackGroup trackGroup, int[] formatSupport) {
        // Kind 16 expects second to be a String; every other kind expects an int[]. First is
        // always the selector parameters.
        switch (this.kind) {
            case 16:
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.first, (String) this.second, groupIndex, trackGroup, formatSupport);
            default:
                return DefaultTrackSelector.c((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, groupIndex, trackGroup, formatSupport);
        }
    }

    @Override
    public final Object execute() {
        // Kind 4 expects an Iterable in second and every other kind expects a Map. First is always
        // the Uploader.
        switch (this.kind) {
            case 4:
                return Uploader.g((Uploader) this.first, (Iterable) this.second);
            default:
                return Uploader.c((Uploader) this.first, (Map) this.second);
        }
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 6 to 14, skipping 9, each expect a different payload type in second. Any other
        // kind, 9 included, treats second as a VideoSize.
        switch (this.kind) {
            case 6:
                ((AnalyticsListener) listener).onMetadata((AnalyticsListener.EventTime) this.first, (Metadata) this.second);
                return;
            case 7:
                ((AnalyticsListener) listener).onDeviceInfoChanged((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second);
                return;
            case 8:
                ((AnalyticsListener) listener).onMediaMetadataChanged((AnalyticsListener.EventTime) this.first, (MediaMetadata) this.second);
                return;
            case 10:
                ((AnalyticsListener) listener).onTracksChanged((AnalyticsListener.EventTime) this.first, (Tracks) this.second);
                return;
            case 11:
                ((AnalyticsListener) listener).onAvailableCommandsChanged((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second);
                return;
            case 12:
                ((AnalyticsListener) listener).onCues((AnalyticsListener.EventTime) this.first, (CueGroup) this.second);
                return;
            case 13:
                ((AnalyticsListener) listener).onPlaybackParametersChanged((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second);
                return;
            case 14:
                ((AnalyticsListener) listener).onCues((AnalyticsListener.EventTime) this.first, (List) this.second);
                return;
            default:
                ((AnalyticsListener) listener).onVideoSizeChanged((AnalyticsListener.EventTime) this.first, (VideoSize) this.second);
                return;
        }
    }

    @Override
    public final void invoke(Object listener, FlagSet flagSet) {
        // Kind is ignored here: first must be the collector and second the Player, whatever kind
        // was given.
        DefaultAnalyticsCollector.X((DefaultAnalyticsCollector) this.first, (Player) this.second, (AnalyticsListener) listener, flagSet);
    }

}
