/*
 * A suspend lambda run in a CoroutineScope that starts two child coroutines in that scope, one
 * collecting profileFlow with CollectBlockCoroutine and one collecting nicknamesFlow with
 * CollectFlowCoroutine, then returns without waiting for either. create builds a fresh copy
 * holding the same captured values plus the scope, and invoke runs that copy's body.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Launches one collector for each of the two flows.
 */
public final class LoadProfileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, to the receiver scope; invokeSuspend reads it as the CoroutineScope to
     * launch in.
     */
    public Object scope;
    public final MutableSharedFlow profileFlow;
    public final ProfileActions loader;
    public final UiStateViewModel viewModel;
    public final MutableSharedFlow nicknamesFlow;

    public LoadProfileCoroutine(MutableSharedFlow profileFlow, ProfileActions loader, UiStateViewModel viewModel, MutableSharedFlow nicknamesFlow, Continuation continuation) {
        super(2, continuation);
        this.profileFlow = profileFlow;
        this.loader = loader;
        this.viewModel = viewModel;
        this.nicknamesFlow = nicknamesFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadProfileCoroutine Coroutine = new LoadProfileCoroutine(this.profileFlow, this.loader, this.viewModel, this.nicknamesFlow, continuation);
        Coroutine.scope = obj;
        return Coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadProfileCoroutine Coroutine = (LoadProfileCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, since launch only starts the children, so it completes here and
        // Unit is returned.
        Coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda is resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Both collectors get the same loader and view model. Each flow gets its own
        // coroutine, so a slow one does not hold up the other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectBlockCoroutine(this.profileFlow, this.loader, this.viewModel, null));
        // Both are launched in the same scope, so cancelling that scope cancels both collectors.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectFlowCoroutine(this.nicknamesFlow, this.loader, this.viewModel, null));
        return Unit.INSTANCE;
    }
}
