/*
 * Coroutine body that unloads one sound from a SoundPool on whatever dispatcher launches it.
 * create copies the pool and id into a fresh instance, and invoke runs it with Unit.
 */
package app.sound;

import android.media.SoundPool;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SoundUnloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPool soundPool;
    public final int soundId;

    public SoundUnloader(SoundPool soundPool, int soundId, Continuation continuation) {
        super(2, continuation);
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override // SuspendLambda
    public final Continuation create(Object context, Continuation continuation) {
        return new SoundUnloader(soundPool, soundId, continuation);
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SoundUnloader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object cancelled) {
        ResultKt.throwOnFailure(cancelled);
        // The boolean that unload returns is ignored, so an id that is not loaded produces no
        // error here.
        soundPool.unload(soundId);
        return Unit.INSTANCE;
    }
}
