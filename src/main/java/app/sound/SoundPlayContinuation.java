/*
 * Coroutine block that plays one sound slot once at full volume: invokeSuspend reads
 * soundIds[index] and, unless the id is 0, passes it to SoundManager.playSound with volume 1.0f
 * and the stored looping flag. create copies every captured field into a new instance bound to the
 * given completion, and invoke builds one and runs it right away.
 */
package app.sound;

import android.media.SoundPool;

import util.Feedback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class SoundPlayContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPool soundPool;
    public final Ref.ObjectRef sourceHolder;
    public final Feedback scope;
    public final boolean looping;
    public final int[] soundIds;
    public final int index;
    public final SoundManager player;

    public SoundPlayContinuation(int[] soundIds, int index, SoundManager player, SoundPool soundPool, Ref.ObjectRef sourceHolder, Feedback scope, boolean looping, Continuation completion) {
        super(2, completion);
        this.soundIds = soundIds;
        this.index = index;
        this.player = player;
        this.soundPool = soundPool;
        this.sourceHolder = sourceHolder;
        this.scope = scope;
        this.looping = looping;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        SoundPlayContinuation soundPlayContinuation = (SoundPlayContinuation) create((CoroutineScope) receiver, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        soundPlayContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SoundPlayContinuation(this.soundIds, this.index, this.player, this.soundPool, this.sourceHolder, this.scope, this.looping, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the block was resumed with a failure, so no sound plays after an error.
        ResultKt.throwOnFailure(result);
        int slot = this.index;
        int soundId = this.soundIds[slot];
        if (soundId != 0) {
            // sourceHolder.element is read at this point, so the int[] it holds at run time is
            // passed, not the one present when the block was made.
            this.player.playSound(this.soundPool, soundId, (int[]) this.sourceHolder.element, slot, this.scope, 1.0f, this.looping);
        }
        return Unit.INSTANCE;
    }
}
