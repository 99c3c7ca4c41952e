package app.search;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps poll's local state across suspensions; each resume stores the result and re-enters
 * NetInfo.rotateHost with this object.
 */
public final class PollContinuation extends ContinuationImpl {
    public Object result;
    public int cursor;
    public int state;
    public Host[] playlist;
    public Ref.IntRef scope;
    public util.ResultFlag bytesRead;

    public PollContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed
        this.state |= 0x80000000;
        return NetInfo.rotateHost(0L, this);
    }
}
