/*
 * Holds the state that FileUtils.delayThenSend keeps across a suspension. invokeSuspend resumes
 * that function by storing the resumed value and passing this object back as its continuation.
 */
package app.download;

import app.maps.FileUtils;
import service.DriverService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public int state;
    public Object result;
    public int label;
    public String key;
    public DriverService service;
    public ContinuationState(Continuation continuation) {
        super(continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state marks this call to delayThenSend as a resumption rather
        // than a fresh call.
        state |= Integer.MIN_VALUE;
        return FileUtils.delayThenSend(null, 0, null, this);
    }
}
