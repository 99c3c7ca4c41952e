package ui;

import activities.AccountConfirmActivity;

import app.ui.AccountConfirmRestoreKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body (run on the IO dispatcher) that restores the confirm screen's saved photos
 * (AccountConfirmRestore.restore), which hands the result to the screen on the main thread.
 */
public final class PhotoListFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountConfirmActivity activity;
    public int label;

    public PhotoListFetchJob(AccountConfirmActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PhotoListFetchJob(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PhotoListFetchJob) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object restored = AccountConfirmRestoreKt.restore(this.activity, this);
                if (restored == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return restored;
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
