package app.screens;

import app.coroutines.Continuation2;
import continuations.ContinuationBase;

/**
 * Continuation for ThrottledCarsCollector.handleUpdate; result and label carry its progress
 * between resumptions.
 */
public final class SuspendCarsCall extends ContinuationBase {
    public ThrottledCarsCollector continuation;
    public Object result;
    public int label;
    public final ThrottledCarsCollector owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set in label before handleUpdate is re-entered with this continuation
        // and a null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleUpdate(null, this);
    }

    public SuspendCarsCall(ThrottledCarsCollector throttledCarsCollector, Continuation2 continuation2) {
        super(continuation2);
        this.owner = throttledCarsCollector;
    }
}
