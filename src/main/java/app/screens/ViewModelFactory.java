/*
 * Creates a CarsViewModel from a SavedStateHandle, wrapping the captured CarsActivity in a new
 * ActivityState each time.
 */
package app.screens;

import activities.cars.CarsActivity;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactory extends Lambda implements Function1 {
    public final CarsActivity activity;

    public ViewModelFactory(CarsActivity activity2) {
        super(1);
        this.activity = activity2;
    }

    /**
     * Each call yields a separate view model and ActivityState; the argument must be a
     * SavedStateHandle.
     */
    public final Object invoke(Object obj) {
        SavedStateHandle savedStateHandle = (SavedStateHandle) obj;
        ActivityState activityState = new ActivityState(this.activity);
        return new CarsViewModel(savedStateHandle, activityState);
    }
}
