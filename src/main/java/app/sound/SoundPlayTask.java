/*
 * Coroutine body that plays one loaded sound once at equal left and right volume and stores the
 * new stream id in a caller-owned array slot. SoundManager.activeStreams counts up for the
 * duration of the play call.
 */
package app.sound;

import android.media.SoundPool;

import app.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SoundPlayTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPool soundPool;
    public final int $soundId;
    /**
     * Used for both the left and right channel, despite its name.
     */
    public final float $volumeRight;
    public final int[] $streamIds;
    public final int $index;

    public SoundPlayTask(SoundPool soundPool, int soundId, float volume, int[] streamIds, int index, Continuation continuation) {
        super(2, continuation);
        this.soundPool = soundPool;
        this.$soundId = soundId;
        this.$volumeRight = volume;
        this.$streamIds = streamIds;
        this.$index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SoundPlayTask(this.soundPool, this.$soundId, this.$volumeRight, this.$streamIds, this.$index, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SoundPlayTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Decremented again after play, including when play throws, because the catch swallows the
        // error. A failed play leaves the counter where it started.
        SoundManager.activeStreams.incrementAndGet();
        try {
            float volume = this.$volumeRight;
            // The arguments are priority 1, loop 0 (play once only) and rate 1 (normal speed).
            int id = this.soundPool.play(this.$soundId, volume, volume, 1, 0, 1);
            // 0 means the sound could not be played
            if (id != 0) {
                // On a zero id or an exception, the slot keeps its previous stream id. $index must
                // lie inside $streamIds.
                this.$streamIds[this.$index] = id;
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
        SoundManager.activeStreams.decrementAndGet();
        return Unit.INSTANCE;
    }
}
