/*
 * Resume state for a suspended PollCollector.poll call. When resumed, it records the result, sets
 * the sign bit of labelBits and calls poll again with null and itself as the continuation.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollCollectorContinuation extends ContinuationImpl {
    public int labelBits;
    public final PollCollector owner;
    public Object result;
    public PollCollector state;

    public PollCollectorContinuation(PollCollector pollCollector, Continuation continuation) {
        super(continuation);
        owner = pollCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= Integer.MIN_VALUE;
        return owner.poll(null, this);
    }
}
