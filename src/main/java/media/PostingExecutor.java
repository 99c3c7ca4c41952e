/*
 * An Executor that defers each command instead of running it inline. Kinds 0 and 1 post the
 * command to the target Handler; any other kind wraps it in a FrameCallbackRunner and posts it to
 * the target Choreographer as a frame callback.
 */
package media;

import android.os.Handler;
import android.view.Choreographer;

import app.frame.FrameCallbackRunner;

import java.util.concurrent.Executor;

public final class PostingExecutor implements Executor {
    public final int kind;
    public final Object target;

    public PostingExecutor(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(final Runnable command) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                ((Handler)target).post(command);
                break;

            case 1:
                ((Handler)target).post(command);
                break;

            default:
                ((Choreographer)target).postFrameCallback(new FrameCallbackRunner(command));
        }

    }
    
}
