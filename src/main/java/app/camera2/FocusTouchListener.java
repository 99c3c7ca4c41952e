/*
 * Tap-to-focus on a CameraX preview. A press cancels running focus and removes pending delayed
 * tasks from the shared main handler. A release meters at the touched point, schedules a 10 s task
 * and animates a focus ring there. Touches are ignored unless the camera is OPEN. startFocus is
 * the fallback, metering at the preview center with a 3 s auto-cancel.
 */
package app.camera2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.view.PreviewView;

import app.AppUtils;
import app.camera3.BaseCameraActivity;
import app.sound.TaskRunner;
import app.ui.RunnableDispatcher;
import app.ui.ViewRefresher;

import callbacks.CameraFutureCallback;

import java.util.concurrent.TimeUnit;

public final class FocusTouchListener implements View.OnTouchListener {
    /**
     * Ring size in pixels, static and shared by all instances; each constructor reloads it from
     * DimenRes.focus_size.
     */
    public static int focusSize;

    /**
     * Fades a view to transparent over 500 ms; an already invisible view is left alone.
     */
    public static void fadeOut(final View view) {
        if (view.getAlpha() > 0) {
            final var target = view.animate();
            target.setDuration(500);
            target.alpha(0);
            target.start();
        }
    }

    /**
     * Incremented on every press and handed to the focus callback, which gets the count as of the
     * tap that started it.
     */
    public int tapCount;

    // Focus motion
    public final View focusRing;
    // Camera
    public final BaseCameraActivity activity;
    public final PreviewView previewView;
    public Camera camera;

    public boolean focusLocked;

    /** Set by the activity when the flash mode is ON. */
    public boolean flashOn;

    /**
     * Turns the torch off before metering; the centered action is built once and then reused from
     * activity.focusAction. Errors are logged, not thrown.
     */
    public void startFocus(final Camera camera) {
        final var activity = this.activity;
        try {
            camera.getCameraControl().enableTorch(false);
            CameraControl impl = camera.getCameraControl();
            FocusMeteringAction focusAction = activity.focusAction;
            if (focusAction == null) {
                final FocusMeteringAction.Builder builder = new FocusMeteringAction.Builder(
                        BaseCameraActivity.centerMeteringPoint);
                builder.setAutoCancelDuration(3000L, TimeUnit.MILLISECONDS);
                focusAction = activity.focusAction = builder.build();
            }
            impl.startFocusAndMetering(focusAction);
        } catch (Throwable e) {
            AppUtils.logException(e);
        }
    }

    public FocusTouchListener(final PreviewView previewView, final Camera camera,
                              final BaseCameraActivity activity) {
        this.previewView = previewView;
        this.camera = camera;
        this.activity = activity;
        // The listener registers itself, so constructing it is enough to enable tap handling.
        previewView.setOnTouchListener(this);
        // Inflated without attaching; onTouch adds the ring to the preview on the first handled
        // release.
        final var focus = activity.getLayoutInflater().inflate(LayoutRes._focus_target,
                previewView, false);
        final var target = focus.animate();
        // View.animate() returns the same animator for a view, so this interpolator also shapes
        // the later ring animations in onTouch.
        target.setInterpolator(new EaseOutInterpolator());
        focusSize = activity.getResources().getDimensionPixelSize(DimenRes.focus_size);
        hideRunnable = new ViewRefresher(1, this.focusRing = focus);
        resetRunnable = new RunnableDispatcher(26, this, camera);
        timeoutRunnable = new TaskRunner(this, 16);
    }

    public final ViewRefresher hideRunnable;
    public final RunnableDispatcher resetRunnable;
    public final TaskRunner timeoutRunnable;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final var camera = this.camera;
        final var state = camera.getCameraInfo().getCameraState().getValue();
        // Returning false on a press means the rest of the gesture, including the release, is not
        // delivered.
        if (state == null || state.getType() != CameraState.Type.OPEN) return false;
        final var focusRing = this.focusRing;
        final var action = event.getAction();
        final var resetRunnable = this.resetRunnable;
        final var timeoutRunnable = this.timeoutRunnable;
        if (action == MotionEvent.ACTION_DOWN) {
            tapCount++;
            camera.getCameraControl().cancelFocusAndMetering();
            Handler handler = MainHandler.handler;
            if (handler != null) handler.removeCallbacks(timeoutRunnable);
            handler = MainHandler.handler;
            if (handler != null) handler.removeCallbacks(resetRunnable);
            handler = MainHandler.handler;
            if (handler != null) handler.removeCallbacks(hideRunnable);
            // Consuming the press is what lets the release arrive.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            final var x = event.getX();
            final var y = event.getY();
            final var previewView = this.previewView;
            // This AF-only action is built just to ask whether metering is supported; the action
            // actually started below uses the builder's default flags.
            final var meterAction = new FocusMeteringAction.Builder(previewView.getMeteringPointFactory()
                    .createPoint(x, y, 0.15f), FocusMeteringAction.FLAG_AF);
            if (camera.getCameraInfo().isFocusMeteringSupported(meterAction.build())) {
                final var activity = this.activity;
                Handler handler = MainHandler.handler;
                if (handler != null) handler.removeCallbacks(timeoutRunnable);
                handler = MainHandler.handler;
                if (handler != null) handler.removeCallbacks(resetRunnable);
                try {
                    camera.getCameraControl().cancelFocusAndMetering();
                    final var builder = new FocusMeteringAction.Builder(previewView.getMeteringPointFactory()
                            .createPoint(x, y, 0.15f));
                    // With auto-cancel off the focus holds until cancelled, for example by the
                    // next press.
                    builder.disableAutoCancel();
                    // The callback runs on the activity's executor and receives the tap count at
                    // this moment.
                    Futures.addCallback(camera.getCameraControl().startFocusAndMetering(builder.build()), new CameraFutureCallback(this, tapCount, 3), activity.executor);
                    MainHandler.getMainHandler().postDelayed(timeoutRunnable, 10000L);
                    camera.getCameraControl().enableTorch(flashOn);
                } catch (Throwable e) {
                    AppUtils.logException(e);
                    startFocus(camera);
                    fadeOut(focusRing);
                }
                if (previewView.indexOfChild(focusRing) < 0) previewView.addView(focusRing);
                final float size = focusSize;
                final float adjust = size / 2;
                // Centers the ring on the touch: with a 100 px ring, a tap at (300, 400) gives
                // translations (250, 350).
                focusRing.setTranslationX(x - adjust);
                focusRing.setTranslationY(y - adjust);
                // Starts 20% larger and shrinks to full size over 500 ms.
                focusRing.setScaleX(1.2f);
                focusRing.setScaleY(1.2f);
                final var target = focusRing.animate();
                target.setDuration(500);
                target.scaleX(1.0f);
                target.scaleY(1.0f);
                // Alpha is animated only when the ring is not fully opaque, for example after
                // fadeOut.
                if (focusRing.getAlpha() < 1f)
                    target.alpha(1f);
                target.start();
            }
            // Releases are consumed even when the device cannot meter at that point; other actions
            // return false.
            return true;
        }
        return false;
    }
}
