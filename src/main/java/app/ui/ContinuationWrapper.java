/*
 * Holds the suspended-call state for BaseCaptureActivity.getTmpDir. On resume it stores the
 * result, sets the top bit of label, and calls getTmpDir again with itself as the continuation.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ContinuationWrapper extends ContinuationImpl {
    public int label;

    public Object result;
    public Ref.ObjectRef state;
    public final BaseCaptureActivity owner;

    public ContinuationWrapper(final BaseCaptureActivity owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.getTmpDir(this);
    }
}
