package app.ui4;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.RepeatOnLifecycleKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of a screen: each time the screen (owner) reaches state, block runs; it ends
 * when the screen is destroyed. The screens' own jobs (PhoneResumeJob, SbpResumeJob,
 * PhonesStateCollector) name their state and block.
 */
public class RepeatOnLifecycleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LifecycleOwner owner;
    public final Lifecycle.State state;
    public final Function2 block;
    public int label;

    public RepeatOnLifecycleJob(LifecycleOwner owner, Lifecycle.State state, Function2 block, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.state = state;
        this.block = block;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RepeatOnLifecycleJob(this.owner, this.state, this.block, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RepeatOnLifecycleJob) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object done = RepeatOnLifecycleKt.repeatOnLifecycle(this.owner, this.state, this.block, this);
                if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return done;
                }
                return Unit.INSTANCE;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
