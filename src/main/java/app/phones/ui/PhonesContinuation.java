/*
 * Resume state for PhonesLoader.load. It keeps the last resume value and the label, and on resume
 * calls load again, passing itself as the continuation.
 */
package app.phones.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PhonesContinuation extends ContinuationImpl {
    public Object result;
    public final PhonesLoader owner;
    public PhonesLoader delegate;
    public int label;

    public PhonesContinuation(PhonesLoader $this, Continuation continuation2) {
        super(continuation2);
        owner = $this;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return owner.load(null, this);
    }
}
