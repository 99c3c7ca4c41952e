package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Collects the nickname flow with a PollCollector (collectFlowCoroutine) until the scope is cancelled.
 */
public final class CollectFlowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MutableSharedFlow flow;
    public final ProfileActions loader;
    public final UiStateViewModel viewModel;

    public CollectFlowCoroutine(MutableSharedFlow flow, ProfileActions loader, UiStateViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
        this.loader = loader;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CollectFlowCoroutine(this.flow, this.loader, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectFlowCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Resumed at label 1 only if the collection ends.
                this.label = 1;
                if (CollectFlowCoroutineKt.collectFlowCoroutine(this.flow, this.loader, this.viewModel, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
