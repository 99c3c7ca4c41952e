package app.jalmera;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PhoneStateContinuation extends ContinuationImpl {
    public final AppListCollector machine;

    public PhoneStateContinuation(AppListCollector machine, Continuation completion) {
        super(completion);
        this.machine = machine;
    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks the call to collectApps as resuming this frame
        // rather than starting a new call.
        this.label |= 0x80000000;
        return machine.collectApps(null, this);
    }

    public AppListCollector caller;
}
