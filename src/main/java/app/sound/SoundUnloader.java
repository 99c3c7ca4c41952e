package app.sound;

import android.media.SoundPool;

/**
 * Unloads one sound in a coroutine. Pool and id are fixed at creation, and the boolean from unload
 * is ignored, so an unknown id fails silently.
 */
public final class SoundUnloader extends e9.nul implements i9.new_ {
    public final SoundPool soundPool;
    public final int soundId;

    public SoundUnloader(SoundPool soundPool, int soundId, c9.new_ continuation) {
        super(2, continuation);
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override // e9.nul
    public final c9.new_ create(Object context, c9.new_ continuation) {
        return new SoundUnloader(soundPool, soundId, continuation);
    }

    @Override // i9.new_
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SoundUnloader) create((u9.com8) coroutineScope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override // e9.nul
    public final Object invokeSuspend(Object cancelled) {
        x5.else_.C(cancelled);
        soundPool.unload(soundId);
        return y8.Byte.a;
    }
}
