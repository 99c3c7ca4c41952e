package sbp;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** The bank step's effect while its list is not loaded: the banks are asked for. */
public final class RefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SbpStateSource viewModel;

    public RefreshCoroutine(SbpStateSource viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshCoroutine(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RefreshCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ((SbpViewModel) viewModel).loadBanks();
        return Unit.INSTANCE;
    }
}
