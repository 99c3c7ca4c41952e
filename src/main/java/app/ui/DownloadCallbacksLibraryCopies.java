// Holds the R8-merged copies of library internals (CameraX, ExoPlayer, Firebase datatransport/Crashlytics/Sessions) that the libraries already have; moved out of DownloadCallbacks.
package app.ui;

import android.content.Context;
import android.view.Display;
import androidx.arch.core.util.Function;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.ContextUtil;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.YuvToJpegProcessor;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.inputmethod.InputConnectionCompat;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import java.util.concurrent.CountDownLatch;

public final class DownloadCallbacksLibraryCopies implements Function, Transformer, CallbackToFutureAdapter.Resolver,
        SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation {
    public final Object target;
    public final int kind;

    public DownloadCallbacksLibraryCopies(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 5 fills the shared ProcessCameraProvider with the given CameraX and the context from
     * ContextUtil, then returns that same shared instance. Every other kind passes the
     * SessionEvent to EventGDTLogger.
     */
    @Override // androidx.arch.core.util.Function, com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 5:
                Context context = (Context) this.target;
                CameraX cameraX = (CameraX) obj;
                ProcessCameraProvider processCameraProvider = ProcessCameraProvider.g;
                processCameraProvider.e = cameraX;
                processCameraProvider.f = ContextUtil.a(context);
                return processCameraProvider;
            default:
                return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
        }
    }

    /**
     * Stores the completer where the target later resolves it; the returned string only labels the
     * future.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 1:
                WaitForRepeatingRequestStart waitForRepeatingRequestStart = (WaitForRepeatingRequestStart) this.target;
                waitForRepeatingRequestStart.d = completer;
                return "WaitForRepeatingRequestStart[" + waitForRepeatingRequestStart + "]";
            case 2:
                DeferrableSurface deferrableSurface = (DeferrableSurface) this.target;
                // Written while holding the target's lock, so threads reading the field under that
                // lock see it.
                synchronized (deferrableSurface.a) {
                    deferrableSurface.d = completer;
                }
                return "DeferrableSurface-termination(" + deferrableSurface + ")";
            case 3:
                ListenableFuture listenableFuture = (ListenableFuture) this.target;
                Futures.propagate(listenableFuture, completer);
                return "nonCancellationPropagating[" + listenableFuture + "]";
            default:
                YuvToJpegProcessor yuvToJpegProcessor = (YuvToJpegProcessor) this.target;
                synchronized (yuvToJpegProcessor.b) {
                    yuvToJpegProcessor.i = completer;
                }
                return "YuvToJpegProcessor-close";
        }
    }

    public final void onDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
    }

    /**
     * Runs inside the SynchronizationGuard's critical section. Kinds 7, 8 and 9 pick the store or
     * uploader step; all others run WorkInitializer.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 7:
                return ((EventStore) this.target).cleanUp();
            case 8:
                return Uploader.i((Uploader) this.target);
            case 9:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    /**
     * Kind 13 hands the provider to the native-component proxy; every other kind needs a
     * CrashlyticsRemoteConfigListener target.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        switch (this.kind) {
            case 13:
                CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }


    /**
     * Kind 15 continues the session-reporting task; every other kind gives the task and the
     * CountDownLatch target to Utils.c.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.kind) {
            case 15:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.c((CountDownLatch) this.target, task);
        }
    }

    /**
     * Target units are FLAC sample numbers, so the binary-search seek compares samples, not
     * microseconds.
     */
    public final long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }
}
