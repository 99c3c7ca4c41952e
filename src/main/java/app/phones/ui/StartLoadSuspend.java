/*
 * Started once by the PhonesViewModel constructor in the view-model scope. It launches a
 * LoadPhonesJob as a child of that scope, passing the shared flow from the repository, the
 * repository itself and the view model. As a child, the job is cancelled along with the view-model
 * scope when the view model is cleared. create stores the scope argument, and invokeSuspend uses
 * it for the launch.
 */
package app.phones.ui;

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
 * Launches {@link LoadPhonesJob} from within the view-model coroutine scope.
 */
public final class StartLoadSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhonesRepository repository;
    public final PhonesViewModel viewModel;
    /**
     * Holds the MutableSharedFlow the repository got from NetInfo.getBuildConfig, handed on to
     * LoadPhonesJob.
     */
    public final MutableSharedFlow ioScope;

    /**
     * Set only in create; invokeSuspend casts it to CoroutineScope for the launch.
     */
    public Object coroutineScope;

    public StartLoadSuspend(MutableSharedFlow apiService, PhonesRepository phonesRepository, PhonesViewModel phonesViewModel, Continuation continuation2) {
        super(2, continuation2);
        ioScope = apiService;
        repository = phonesRepository;
        viewModel = phonesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final PhonesRepository repository = this.repository;
        final PhonesViewModel phonesViewModel = this.viewModel;
        StartLoadSuspend startLoadSuspend =
                new
                        StartLoadSuspend(ioScope, repository, phonesViewModel, continuation);
        // Storing the scope on the new instance is what lets invokeSuspend launch into the
        // caller's scope.
        startLoadSuspend.coroutineScope = obj;
        return startLoadSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartLoadSuspend) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        final PhonesRepository repository = this.repository;
        final PhonesViewModel phonesViewModel = this.viewModel;
        // Rethrows a failed resume value before anything is launched.
        ResultKt.throwOnFailure(obj);
        final CoroutineScope coroutinescope = (CoroutineScope) this.coroutineScope;
        MutableSharedFlow apiService = ioScope;
        PhonesRepository phonesRepository = repository;
        PhonesViewModel phonesViewModel2 = phonesViewModel;
        // Hands a new LoadPhonesJob to BuildersKt.launch with the scope stored in create, then
        // returns.
        BuildersKt.launch(coroutinescope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoadPhonesJob(
                        apiService,
                        phonesRepository,
                        phonesViewModel2,
                        null));
        // The result is Unit at once, so the view-model constructor never waits for the load.
        return Unit.INSTANCE;
    }
}
