/*
 * On resumption, records the result and calls ThrottledCollector.throttle again with itself so
 * throttle can carry on.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link ThrottledCollector#throttle}.
 */
public final class ThrottledCollectorContinuation extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public ThrottledCollector owner;
    public final ThrottledCollector repository;

    public ThrottledCollectorContinuation(ThrottledCollector throttledCollector, Continuation continuation) {
        super(continuation);
        this.repository = throttledCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set before re-entering throttle with null and this continuation;
        // stateBits of 1 becomes Integer.MIN_VALUE | 1.
        this.stateBits |= Integer.MIN_VALUE;
        return this.repository.throttle(null, this);
    }
}
