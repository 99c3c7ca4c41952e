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
 * Collects the profile data flow with a ThrottledCollector (collectBlockCoroutine) until the scope is cancelled;
 * with nicknames set (CollectFlowCoroutine), the nickname flow with a PollCollector (collectFlowCoroutine).
 */
public class CollectBlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MutableSharedFlow flow;
    public final ProfileActions loader;
    public final UiStateViewModel viewModel;
    public final boolean nicknames;

    public CollectBlockCoroutine(MutableSharedFlow flow, ProfileActions loader, UiStateViewModel viewModel, Continuation continuation) {
        this(flow, loader, viewModel, false, continuation);
    }

    public CollectBlockCoroutine(MutableSharedFlow flow, ProfileActions loader, UiStateViewModel viewModel, boolean nicknames, Continuation continuation) {
        super(2, continuation);
        this.flow = flow;
        this.loader = loader;
        this.viewModel = viewModel;
        this.nicknames = nicknames;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CollectBlockCoroutine(this.flow, this.loader, this.viewModel, this.nicknames, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CollectBlockCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Resumed at label 1 only if the collection ends.
                this.label = 1;
                if ((this.nicknames ? CollectFlowCoroutineKt.collectFlowCoroutine(this.flow, this.loader, this.viewModel, this)
                        : CollectBlockCoroutineKt.collectBlockCoroutine(this.flow, this.loader, this.viewModel, this)) == suspended) {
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
