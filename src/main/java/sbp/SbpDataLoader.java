package sbp;

import activities.sbp.SbpActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import app.model.BankInfo;
import app.search.CodecState;
import app.ui.ManagedCallback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * The SBP screen's requests: kind 0 loads the banks ("sbp_data"), kind 1 the phones a payout can go
 * to ("sbp"). Each answer goes with its request state onto the screen repository's flow for that
 * kind (firstDispatcher, secondDispatcher), where the view model's jobs take it.
 */
public final class SbpDataLoader extends ManagedCallback {
    public final SbpActivity activity;
    public final int kind;

    public SbpDataLoader(SbpActivity activity, int kind) {
        super(activity, BankInfo[].class, true);
        this.activity = activity;
        this.kind = kind;
    }

    public final void loadData(int line, String path, String body) {
        enqueue(line, path, body);
    }

    public final void loadList(String path) {
        enqueue(1, path, "");
    }

    @Override
    public final void handleResult(Object result, CodecState state) {
        SbpRepository repository = activity.getSbpViewModel().repository;
        MutableSharedFlow flow = kind == 0 ? repository.firstDispatcher : repository.secondDispatcher;
        SbpEmitTask task = new SbpEmitTask(flow, (BankInfo[]) result, state);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> task.run((Continuation) continuation));
    }
}
