/*
 * Captures a dispatcher, a count and an elapsed time so that the call can run later. The
 * constructor picks the call: (dispatcher, long, int) sets type 0, and (dispatcher, int, long)
 * sets type 1.
 */
package app.video;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoDroppedFramesRunnable
        implements Runnable {
    public final long elapsedMs;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final int count;
    public final int type;

    public VideoDroppedFramesRunnable(VideoRendererEventListener.EventDispatcher dispatcher, long elapsedMs, int count) {
        this.type = 0;
        this.dispatcher = dispatcher;
        this.elapsedMs = elapsedMs;
        this.count = count;
    }

    public VideoDroppedFramesRunnable(VideoRendererEventListener.EventDispatcher dispatcher, int count, long elapsedMs) {
        this.type = 1;
        this.dispatcher = dispatcher;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        int type = this.type;
        VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
        long elapsedMs = this.elapsedMs;
        int count = this.count;
        // Type 0 passes the values to EventDispatcher.j and type 1 to EventDispatcher.f, both as
        // (dispatcher, count, elapsedMs), whichever constructor stored them.
        switch (type) {
            case 0:
                VideoRendererEventListener.EventDispatcher.j(dispatcher, count, elapsedMs);
                break;
            default:
                VideoRendererEventListener.EventDispatcher.f(dispatcher, count, elapsedMs);
                break;
        }
    }
}
