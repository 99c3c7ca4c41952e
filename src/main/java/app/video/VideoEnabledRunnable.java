/*
 * Defers a call that hands the DecoderCounters to the dispatcher; the int given to the constructor
 * chooses which static dispatcher method runs.
 */
package app.video;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoEnabledRunnable implements Runnable {
	public final DecoderCounters counters;

	public final VideoRendererEventListener.EventDispatcher dispatcher;

	public final int type;

	public VideoEnabledRunnable(VideoRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters, int n) {
		this.type = n;
		this.dispatcher = eventDispatcher;
		this.counters = decoderCounters;
	}

	@Override
	public final void run() {
		int n = this.type;
		DecoderCounters decoderCounters = this.counters;
		VideoRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
		// Type 0 falls out of the switch and calls a; any other value calls d and returns.
		switch (n) {
			default: {
				VideoRendererEventListener.EventDispatcher.d(eventDispatcher, decoderCounters);
				return;
			}
			case 0:
		}
		VideoRendererEventListener.EventDispatcher.a(eventDispatcher, decoderCounters);
	}
}
