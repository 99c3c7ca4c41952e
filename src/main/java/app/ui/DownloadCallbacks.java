package app.ui;

import activities.AdActivity;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;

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
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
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
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;

import download.DownloadOptions;
import app.log.Logger2;
import zoom.ScaleCallback;
import java.util.concurrent.CountDownLatch;
import app.sound.DeviceConstants;

/**
 * One object serves many callback interfaces. kind picks the branch inside each method and decides
 * what type target must be; a target of another type throws ClassCastException at the cast.
 */
public final class DownloadCallbacks implements ScaleCallback, CallbackToFutureAdapter.Resolver, Function, InputConnectionCompat.OnCommitContentListener, SynchronizationGuard.CriticalSection, BinarySearchSeeker.SeekTimestampConverter, VideoFrameReleaseHelper.DisplayHelper.Listener, Deferred.DeferredHandler, Continuation, Transformer, DownloadOptions {
    public final Object target;
    // Selects which of the implemented callbacks this instance stands for.
    public final int kind;

    public DownloadCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true when the server file should replace the local copy. That is always the case
     * when no version is stored; otherwise only when the server version sorts after the cached one
     * by String.compareTo, e.g. "v2" over "v1". An equal version returns false.
     */
    @Override // download.DownloadOptions
    public final boolean shouldDownload(DownLoadFileBean downLoadFileBean) {
        boolean updateLocalFile;
        y6.if_ vdrSettings = (y6.if_) this.target;
        // Throws NullPointerException here when target is null, before any version is read.
        vdrSettings.getClass();
        String version = downLoadFileBean.getFileAccessInfo().getVersion();
        if (y6.if_.a()) {
            String str = vdrSettings.b;
            Logger2.info("VdrFileManager", "versionNumFromServer is: " + version + ", versionNumSp is: " + str);
            if (version.compareTo(str) <= 0) {
                updateLocalFile = false;
            } else {
                updateLocalFile = true;
            }
        } else {
            updateLocalFile = true;
        }
        return updateLocalFile;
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

    @Override // com.google.android.exoplayer2.video.VideoFrameReleaseHelper.DisplayHelper.Listener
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
     * Flips between fullscreen and normal view. adPagerAdapter.fullscreen records the current
     * state and changes only after the views do.
     */
    @Override // zoom.ScaleCallback
    public final void onTap() {
        AdPagerAdapter adPagerAdapter = (AdPagerAdapter) this.target;
        AdActivity adActivity = adPagerAdapter.activity;
        // Leaving fullscreen only calls setFullscreenMode(false); the system bars are not touched
        // directly here.
        if (adPagerAdapter.fullscreen) {
            adActivity.setFullscreenMode(false);
            PageViews pageViews = adActivity.previewHolder;
            if (pageViews != null) {
                View view = pageViews.view;
                if (view != null) {
                    // 0 is View.VISIBLE.
                    ViewUtils.setVisibilityIfChanged(0, view);
                }
            }
            adPagerAdapter.fullscreen = false;
            return;
        }
        // The window or its decor view may be missing. The system bars are then left as they are,
        // but the preview is still hidden.
        Window window = adActivity.getWindow();
        if (window != null) {
            // From API 30 (AT_LEAST_R) this takes the WindowInsetsControllerCompat path. Otherwise window flags
            // and system UI visibility bits are set, but only on an existing decor view.
            if (DeviceConstants.AT_LEAST_R) {
                View decorView = window.getDecorView();
                WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
                windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            } else {
                // peekDecorView does not create the decor view, so nothing is set before one
                // exists.
                View peekDecorView = window.peekDecorView();
                if (peekDecorView != null) {
                    adActivity.setWindowFlagEnabled(201326592, true);
                    peekDecorView.setSystemUiVisibility(7942);
                }
            }
        }
        PageViews pageViews = adActivity.previewHolder;
        if (pageViews != null) {
            View view = pageViews.view;
            if (view != null) {
                // 4 is View.INVISIBLE, so the preview keeps its layout space.
                ViewUtils.setVisibilityIfChanged(4, view);
            }
        }
        adPagerAdapter.fullscreen = true;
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
    @Override // com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }
}
