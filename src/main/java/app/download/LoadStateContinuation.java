/*
 * Serves as the continuation frame handed to the suspending DriverService.loadState. When resumed,
 * it stores the resume value and calls loadState again with this same object.
 */
package app.download;

import android.util.ArrayMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import service.DriverService;

public final class LoadStateContinuation extends ContinuationImpl {
    public final DriverService service;
    public int state;
    public Object result;

    public int count;
    public DriverService savedService;
    public int index;
    public ArrayMap cache;

    public LoadStateContinuation(DriverService service, Continuation continuation2) {
        super(continuation2);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the frame as resumed, so loadState can tell a resumption from
        // a fresh call.
        this.state |= Integer.MIN_VALUE;
        return DriverService.loadState(this.service, this);
    }
}
