/*
 * A Runnable that performs one of two deferred actions, chosen by kind. Kind 0 puts a time limit
 * on a surface list future: if the future has not finished when the task runs, its completer is
 * failed with a TimeoutException whose message includes the limit, and the future is then
 * cancelled. Any other kind passes target, payload and timeoutMs to a static method of the video
 * event dispatcher.
 */
package camera2;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import common.PathUtils;

public final class SurfaceTimeoutTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final long timeoutMs;

    public SurfaceTimeoutTask(Object target, Object payload, long timeoutMs, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long timeoutMs = this.timeoutMs;
        Object payload = this.payload;
        Object target = this.target;

        switch (kind) {
            case 0:
                Future future = (ListenableFuture) target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                // A future that has already finished is left alone, so a late run never replaces
                // its result with a timeout.
                if (!future.isDone()) {
                    String message = PathUtils.formatMessage("Cannot complete surfaceList within ", timeoutMs);
                    completer.c(new TimeoutException(message));
                    future.cancel(true);
                }
                break;
            default:
                VideoRendererEventListener.EventDispatcher.e((VideoRendererEventListener.EventDispatcher) target, payload, timeoutMs);
                break;
        }

    }
}
