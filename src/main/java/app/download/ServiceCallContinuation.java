/*
 * Continuation for DriverService.loadDrawable that keeps that call's texts, drawable and progress
 * label between resumptions.
 */
package app.download;

import android.graphics.drawable.Drawable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import service.DriverService;

public final class ServiceCallContinuation extends ContinuationImpl {
    public DriverService service;
    public String text;
    public String secondText;
    public Drawable drawable;
    public Object result;
    public int label;
    public final DriverService owner;

    public ServiceCallContinuation(DriverService driverService, Continuation continuation) {
        super(continuation);
        owner = driverService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value and sets the sign bit of label, then re-enters
        // owner.loadDrawable with this object and null for the other arguments.
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.loadDrawable(null, null, null, this);
    }
}
