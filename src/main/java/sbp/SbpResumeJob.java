package sbp;

import activities.sbp.SbpActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.RepeatOnLifecycleKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the SBP screen: each time the screen reaches STARTED, its list of phones is
 * loaded again (SbpViewModel.loadPhones); it ends when the screen is destroyed. The instance that
 * runs on every start is built with perStart set.
 */
public final class SbpResumeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SbpActivity activity;
    public final boolean perStart;
    public int label;

    public SbpResumeJob(SbpActivity activity, Continuation continuation) {
        this(activity, false, continuation);
    }

    private SbpResumeJob(SbpActivity activity, boolean perStart, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.perStart = perStart;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SbpResumeJob(this.activity, this.perStart, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SbpResumeJob) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (this.perStart) {
            ResultKt.throwOnFailure(result);
            this.activity.getSbpViewModel().loadPhones();
            return Unit.INSTANCE;
        }
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                SbpActivity activity = this.activity;
                Object done = RepeatOnLifecycleKt.repeatOnLifecycle(activity, Lifecycle.State.STARTED,
                        new SbpResumeJob(activity, true, null), this);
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
