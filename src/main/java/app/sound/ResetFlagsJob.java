/*
 * Coroutine body that, when run, clears the secondaryReady flag of a SoundManager and may replay
 * an event that was deferred on it. invoke builds a fresh job through create with the same mode
 * and owner and runs it at once. The work happens while holding the owner's lock, so it does not
 * interleave with other code that synchronizes on the same SoundManager.
 */
package app.sound;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetFlagsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final SoundManager owner;
    
    public ResetFlagsJob(final int mode, final SoundManager owner, final Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ResetFlagsJob)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ResetFlagsJob(this.mode, this.owner, continuation);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        // A job whose mode no longer equals SoundManager.secondaryGeneration does nothing.
        if (this.mode == SoundManager.secondaryGeneration) {
            final SoundManager owner = this.owner;
            synchronized (owner) {
                owner.secondaryReady = false;
                final int d;
                // Replay the event that was deferred while the secondary player was busy
                if ((d = owner.lastEvent) != 0 && !owner.primaryReady) {
                    // Cleared before playEvent, so this job replays the stored event at most once.
                    owner.lastEvent = 0;
                    owner.playEvent(d, false);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
