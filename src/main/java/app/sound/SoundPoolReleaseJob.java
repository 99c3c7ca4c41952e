/*
 * Coroutine body that releases a SoundPool when run. invoke builds a fresh job through create with
 * the same pool and runs invokeSuspend at once, rethrowing a failed incoming result first.
 */
package app.sound;

import android.media.SoundPool;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SoundPoolReleaseJob extends SuspendLambda implements Function2<Object, Object, Object> {
	public final SoundPool soundPool;
	
	public SoundPoolReleaseJob(final SoundPool soundPool, final Continuation continuation) {
		super(2, continuation);
		this.soundPool = soundPool;
	}
	
	@Override
	public final Object invoke(final Object o, final Object o2) {
		return ((SoundPoolReleaseJob) this.create(o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Continuation create(final Object o, final Continuation continuation) {
		return new SoundPoolReleaseJob(this.soundPool, continuation);
	}
	
	@Override
	public final Object invokeSuspend(final Object o) {
		ResultKt.throwOnFailure(o);
		// After release, the pool's loaded sounds are freed and the pool must not be used again.
		this.soundPool.release();
		return Unit.INSTANCE;
	}
}
