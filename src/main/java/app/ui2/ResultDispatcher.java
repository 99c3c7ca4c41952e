package app.ui2;

import android.os.Bundle;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.huawei.agconnect.common.api.HaBridge;
import com.huawei.agconnect.common.api.HaSyncCallBack;

import kotlinx.coroutines.Deferred;

import app.taskapi.TaskCompleteListener;
import app.taskapi.TaskResult;

import java.util.List;
import java.util.Map;

/**
 * One class serving many callback interfaces. Kind picks the target call, and first and second
 * carry its two arguments. Their types must match what that kind casts them to, or a
 * ClassCastException is thrown when the callback fires.
 */
public final class ResultDispatcher implements SwipeRefreshLayout.OnRefreshListener, CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, DefaultTrackSelector.TrackInfo.Factory, TaskCompleteListener {
    public final int kind;
    public final Object second;
    public final Object first;

    public ResultDispatcher(int kind, Object first, Object second) {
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

    @Override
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

    @Override
    public final void onRefresh() {
        // No kind of this dispatcher handles a refresh.
    }

    @Override
    public final void onComplete(TaskResult taskResult) {
        // Kind 0 expects the bridge and its callback; every other kind expects a String and a
        // Bundle.
        switch (this.kind) {
            case 0:
                HaBridge.a((HaBridge) this.first, (HaSyncCallBack) this.second, taskResult);
                return;
            default:
                HaBridge.e((String) this.first, (Bundle) this.second, taskResult);
                return;
        }
    }
}
