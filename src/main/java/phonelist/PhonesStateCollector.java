package phonelist;

import activities.phones.PhonesActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.RepeatOnLifecycleKt;

import app.phones.ui.LoadPhonesSuspend;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the phones screen: each time the screen reaches STARTED, its phone list is
 * loaded (LoadPhonesSuspend); it ends when the screen is destroyed.
 */
public final class PhonesStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhonesActivity activity;
    public int label;

    public PhonesStateCollector(PhonesActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PhonesStateCollector(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PhonesStateCollector) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                PhonesActivity activity = this.activity;
                Object done = RepeatOnLifecycleKt.repeatOnLifecycle(activity, Lifecycle.State.STARTED,
                        new LoadPhonesSuspend(activity, null), this);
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
