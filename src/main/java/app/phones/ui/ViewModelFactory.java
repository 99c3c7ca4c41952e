package app.phones.ui;

import activities.phones.PhonesActivity;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelFactory extends j9.Byte implements i9.for_ {

    public final PhonesActivity activity;

    public ViewModelFactory(PhonesActivity pa) {
        super(1);
        activity = pa;
    }

    /**
     * The argument must be a SavedStateHandle, or the cast throws ClassCastException. Each call
     * also builds a new FullEntry for the same activity.
     */
    @Override
    public final Object invoke(Object arg) {
        return new PhonesViewModel((SavedStateHandle) arg, new FullEntry(activity));
    }
}
