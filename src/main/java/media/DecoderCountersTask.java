/*
 * A Runnable that hands one DecoderCounters object to an audio renderer event dispatcher. It picks
 * one of two static dispatcher methods by kind: kind 0 calls b, and any other kind calls j.
 */
package media;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

public final class DecoderCountersTask implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    /**
     * All fields are final, so each task carries one fixed dispatcher, one counters object and one
     * branch.
     */
    public DecoderCountersTask(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        DecoderCounters c = this.counters;
        AudioRendererEventListener.EventDispatcher d = this.dispatcher;

        switch(kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.b(d, c);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.j(d, c);
                break;
        }
    }
}
