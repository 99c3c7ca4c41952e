package app.sound;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body run after the service's settings were applied: checks the configured
 * speed-limit sound of the manager again (SpeedLimitSoundUpdater).
 */
public final class SoundManagerTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundManager soundManager;
    public final Context context;
    public int state;

    public SoundManagerTask(SoundManager soundManager, Context context, Continuation continuation) {
        super(2, continuation);
        this.soundManager = soundManager;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SoundManagerTask(this.soundManager, this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SoundManagerTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The updater is started once; a resume after it suspended only finishes the body.
        if (this.state == 0) {
            this.state = 1;
            Object done = new SpeedLimitSoundUpdater(this.soundManager, this.context).invoke(this);
            if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return done;
        }
        return Unit.INSTANCE;
    }
}
