package app.phones.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * The loading effect of the phone list: after half a second of loading it sets the flag, so the
 * progress indicator shows only for loads that take a while.
 */
public final class DelayedProgressEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState showProgress;
    public int label;

    public DelayedProgressEffect(MutableState showProgress, Continuation completion) {
        super(2, completion);
        this.showProgress = showProgress;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DelayedProgressEffect(this.showProgress, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DelayedProgressEffect) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object delayed = DelayKt.delay(500L, this);
                if (delayed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return delayed;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.showProgress.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
