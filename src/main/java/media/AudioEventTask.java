/*
 * A Runnable that delivers one stored exception to an audio renderer event dispatcher. It picks
 * one of two static dispatcher methods by kind: kind 0 calls d, and any other kind calls c.
 */
package media;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioEventTask implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception exception;

    public AudioEventTask(AudioRendererEventListener.EventDispatcher dispatcher, Exception exception, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.exception = exception;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Exception e = this.exception;
        AudioRendererEventListener.EventDispatcher d = this.dispatcher;

        // Only 0 is handled as a special case; every nonzero kind, negative values included, takes
        // the default branch.
        switch(kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.d(d, e);
                break;
            default:
                AudioRendererEventListener.EventDispatcher.c(d, e);
                break;
        }
    }
}
