/*
 * Continuation for DriverService.processAction that carries that call's fields and progress label
 * between resumptions.
 */
package app.download;

import app.model.ActionRecord;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import service.DriverService;
import kotlinx.coroutines.sync.Mutex;

public final class ProcessContinuation extends ContinuationImpl {
    public DriverService service;
    public ActionRecord record;
    public Pair pair;
    public Mutex lock;
    public long time;
    public Object result;
    public int label;
    public final DriverService owner;

    public ProcessContinuation(DriverService driverService, Continuation continuation) {
        super(continuation);
        owner = driverService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value and sets the sign bit of label, then calls owner.processAction
        // again with this object, passing null and 0 for the other arguments.
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.processAction(null, 0L, this);
    }
}
