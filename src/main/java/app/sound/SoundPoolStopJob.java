/*
 * Coroutine body that stops one SoundPool stream when run. invoke builds a fresh job through
 * create with the same pool and stream id and runs it at once, rethrowing a failed incoming result
 * first.
 */
package app.sound;

import android.media.SoundPool;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SoundPoolStopJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPool soundPool;
    public final int streamId;
    
    public SoundPoolStopJob(final SoundPool soundPool, final int streamId, final Continuation continuation) {
        super(2, continuation);
        this.soundPool = soundPool;
        this.streamId = streamId;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SoundPoolStopJob)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SoundPoolStopJob(this.soundPool, this.streamId, continuation);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        // streamId is an id returned by SoundPool.play; stopping a stream that is no longer
        // playing has no effect.
        this.soundPool.stop(this.streamId);
        return Unit.INSTANCE;
    }
}
