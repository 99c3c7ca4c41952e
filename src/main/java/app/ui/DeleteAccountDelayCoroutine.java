package app.ui;

import activities.DeleteAccountActivity;
import app.search.CodecState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * After a failed status request of the delete-account screen: waits (deleteAccountDelay), then asks
 * for the status again unless the screen is paused.
 */
public final class DeleteAccountDelayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final CodecState state;
    public final DeleteAccountActivity activity;

    public DeleteAccountDelayCoroutine(CodecState state, DeleteAccountActivity activity, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object o, Continuation cont) {
        return new DeleteAccountDelayCoroutine(this.state, this.activity, cont);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeleteAccountDelayCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Resumed at label 1 once the delay is over.
                this.label = 1;
                if (DeleteAccountDelayCoroutineKt.deleteAccountDelay(this.state, this.activity, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
