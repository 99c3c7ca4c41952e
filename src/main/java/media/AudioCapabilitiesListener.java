/*
 * Adapter that passes audio capability changes from an AudioCapabilitiesReceiver straight to a
 * DefaultAudioSink.
 */
package media;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.audio.DefaultAudioSink;

public final class AudioCapabilitiesListener implements AudioCapabilitiesReceiver.Listener {
    public final DefaultAudioSink sink;

    public AudioCapabilitiesListener(DefaultAudioSink sink) {
        this.sink = sink;
    }

    /**
     * Callback entry point; it forwards the new capabilities to the sink given at construction.
     */
    public final void a(AudioCapabilities caps) {
        sink.onAudioCapabilitiesChanged(caps);
    }
}
