package sbp;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.DelayKt;

/** The loading spinner's effect: the spinner shows only once loading has taken half a second. */
public final class DelayedVisibilityEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState visible;
    public int label;

    public DelayedVisibilityEffect(MutableState visible, Continuation continuation) {
        super(2, continuation);
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DelayedVisibilityEffect(visible, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedVisibilityEffect) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                // The delay is a guess: long enough that a quick load shows no spinner.
                if (DelayKt.delay(500L, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        visible.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
