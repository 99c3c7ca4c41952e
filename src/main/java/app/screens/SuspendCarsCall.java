/*
 * Continuation frame for a suspending handleUpdate call in ThrottledCarsCollector. When resumed,
 * it stores the result, flags the resume in label and calls handleUpdate again with itself, so
 * that method continues from its saved label.
 */
package app.screens;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCarsCall extends ContinuationImpl {
    public ThrottledCarsCollector continuation;
    public Object result;
    public int label;
    public final ThrottledCarsCollector owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resume, not a fresh start, and handleUpdate clears it
        // when it reads the label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleUpdate(null, this);
    }

    public SuspendCarsCall(ThrottledCarsCollector throttledCarsCollector, Continuation continuation2) {
        super(continuation2);
        this.owner = throttledCarsCollector;
    }
}
