package sbp;

import app.model.Addon;
import app.model.BankInfo;
import app.screens.StateUpdater;
import app.search.NetInfo;
import app.search.ObjectRequestPair;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * The SBP view model's jobs, started on its scope: one takes the bank answers (firstDispatcher) into
 * the state's bank list, the other the phone answers (secondDispatcher, SbpCollectTask).
 */
public final class LaunchBankJobsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableSharedFlow firstDispatcher;
    public final SbpRepository repository;
    public final SbpViewModel viewModel;
    public final MutableSharedFlow secondDispatcher;

    public LaunchBankJobsCoroutine(MutableSharedFlow firstDispatcher, SbpRepository repository, SbpViewModel viewModel, MutableSharedFlow secondDispatcher, Continuation continuation) {
        super(2, continuation);
        this.firstDispatcher = firstDispatcher;
        this.repository = repository;
        this.viewModel = viewModel;
        this.secondDispatcher = secondDispatcher;
    }

    /** The scope the jobs are started in (the view model's). */
    public CoroutineScope scope;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LaunchBankJobsCoroutine copy = new LaunchBankJobsCoroutine(firstDispatcher, repository, viewModel, secondDispatcher, continuation);
        copy.scope = (CoroutineScope) value;
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LaunchBankJobsCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SbpViewModel viewModel = this.viewModel;
        SbpRepository repository = this.repository;
        MutableSharedFlow banks = this.firstDispatcher;
        // Banks: a loaded list becomes the state's banks (id and name of each); a failure shows the
        // connection error once and leaves the list as it was.
        FlowCollector bankCollector = (value, continuation) -> {
            ObjectRequestPair pair = (ObjectRequestPair) value;
            BankInfo[] loaded = (BankInfo[]) pair.value;
            if (pair.request.success && loaded != null) {
                ArrayList list = new ArrayList();
                for (BankInfo bank : loaded) {
                    if (bank != null && bank.bankId != null && bank.bankId.length() != 0) {
                        Addon addon = new Addon();
                        addon.id = bank.bankId;
                        addon.label = bank.bankName == null ? "" : bank.bankName;
                        list.add(addon);
                    }
                }
                viewModel.updateState(new StateUpdater(9, list));
            } else {
                NetInfo.showConnectionError(repository.getContext(), pair.request);
            }
            return Unit.INSTANCE;
        };
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, continuation) -> banks.collect(bankCollector, (Continuation) continuation));
        SbpCollectTask phones = new SbpCollectTask(secondDispatcher, repository, viewModel);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, continuation) -> phones.run((Continuation) continuation));
        return Unit.INSTANCE;
    }
}
