package app.jalmera;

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
 * The effect of a linked-phones row: once its busy flag is set, clears it again after half a
 * second so the row can act on the next tap.
 */
public final class ClearFlagSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState busy;
    public int label;

    public ClearFlagSuspend(MutableState busy, Continuation completion) {
        super(2, completion);
        this.busy = busy;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearFlagSuspend(this.busy, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearFlagSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                if (!((Boolean) this.busy.getValue()).booleanValue()) {
                    return Unit.INSTANCE;
                }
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
        this.busy.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
