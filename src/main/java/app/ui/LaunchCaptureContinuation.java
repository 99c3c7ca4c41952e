/*
 * Suspension frame for launchCapture. It keeps the host activity plus fields for intermediate
 * values, and invokeSuspend re-enters launchCapture with this frame.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Continuation for the suspending BaseCaptureActivity.launchCapture call
public final class LaunchCaptureContinuation extends ContinuationImpl {
    /**
     * Holds the value passed to the latest invokeSuspend call.
     */
    public Object result;
    public int suspendMarker;
    public BaseCaptureActivity owner;
    public boolean flagA;
    public boolean flagB;
    public float offsetX;
    public float offsetY;
    public int savedInt;
    public final BaseCaptureActivity host;

    public LaunchCaptureContinuation(BaseCaptureActivity activity, Continuation continuation) {
        super(continuation);
        this.host = activity;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.result = input;
        // Sets the sign bit of suspendMarker before re-entering launchCapture. The remaining
        // arguments are passed as fixed false and 0 values, with this object as the continuation.
        suspendMarker |= Integer.MIN_VALUE;
        return BaseCaptureActivity.launchCapture(host, false, false, 0.0f, 0.0f, this);
    }
}
