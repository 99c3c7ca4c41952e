/*
 * Continuation frame for AppUtils.awaitResult: on resume it stores the result, sets the top bit of
 * state while keeping its lower bits, and calls awaitResult again with itself.
 */
package app.sound;

import app.AppUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultHolder extends ContinuationImpl {
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return AppUtils.awaitResult((Object) null, this);
    }

    public SuspendResultHolder(Continuation completion) {
        super(completion);
    }
}
