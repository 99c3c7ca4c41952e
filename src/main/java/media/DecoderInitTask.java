/*
 * A Runnable that reports a decoder's initialization to either an audio or a video renderer event
 * dispatcher. Kind 0 treats the dispatcher as an audio dispatcher and calls its f method; any
 * other kind treats it as a video dispatcher and calls g. Both calls receive the decoder name and
 * the two timing values unchanged.
 */
package media;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DecoderInitTask implements Runnable {
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind; a mismatch between kind and type
     * fails with a ClassCastException in run.
     */
    public final Object dispatcher;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;

    public DecoderInitTask(Object dispatcher, String decoderName, long initializedTimestampMs, long initializationDurationMs, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object d = this.dispatcher;

        switch(kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher) d, decoderName, initializedTimestampMs, initializationDurationMs);
                break;
            default:
                VideoRendererEventListener.EventDispatcher.g((VideoRendererEventListener.EventDispatcher) d, decoderName, initializedTimestampMs, initializationDurationMs);
                break;
        }
    }
}
