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
    public Object scope;
    public final MutableSharedFlow profileFlow;
    public final ProfileActions callback;
    public final UiStateViewModel errorHandler;
    public final MutableSharedFlow nicknamesFlow;

    public LoadProfileCoroutine(MutableSharedFlow profileFlow, ProfileActions callback, UiStateViewModel errorHandler, MutableSharedFlow nicknamesFlow, Continuation continuation) {
        super(2, continuation);
        this.profileFlow = profileFlow;
        this.callback = callback;
        this.errorHandler = errorHandler;
        this.nicknamesFlow = nicknamesFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadProfileCoroutine Coroutine = new LoadProfileCoroutine(this.profileFlow, this.callback, this.errorHandler, this.nicknamesFlow, continuation);
        // Kept so invokeSuspend can read it back as the coroutine scope for both launches.
        Coroutine.scope = obj;
        return Coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend is called directly on the new instance, and unit is returned whatever it
        // yields.
        LoadProfileCoroutine Coroutine = (LoadProfileCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        Coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ProfileActions profileActions = this.callback;
        UiStateViewModel uiStateViewModel = this.errorHandler;
        // Both collectors get the same callback and error handler. Each flow gets its own
        // coroutine, so a slow one does not hold up the other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectBlockCoroutine(this.profileFlow, profileActions, uiStateViewModel, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectFlowCoroutine(this.nicknamesFlow, profileActions, uiStateViewModel, null));
        return Unit.INSTANCE;
    }
}
