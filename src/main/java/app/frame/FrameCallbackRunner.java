/*
 * Bridges a Choreographer frame callback to a plain Runnable, running it on each frame it is
 * posted for and ignoring the frame time.
 */
package app.frame;

import android.view.Choreographer;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {
  public final Runnable runnable;

  public FrameCallbackRunner(Runnable runnable) {
    this.runnable = runnable;
  }

  public final void doFrame(long frameTimeNanos) {
    this.runnable.run();
  }
}
