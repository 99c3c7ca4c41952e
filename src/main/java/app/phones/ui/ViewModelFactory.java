package app.phones.ui;

import activities.phones.PhonesActivity;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactory extends Lambda implements Function1 {

    public final PhonesActivity activity;

    public ViewModelFactory(PhonesActivity pa) {
        super(1);
        activity = pa;
    }

    /**
     * The argument must be a SavedStateHandle, or the cast throws ClassCastException. Each call
     * also builds a new PhonesRepository for the same activity.
     */
    @Override
    public final Object invoke(Object arg) {
        return new PhonesViewModel((SavedStateHandle) arg, new PhonesRepository(activity));
    }
}
