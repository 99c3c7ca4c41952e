package app.jalmera;

import activities.sber.SberbankPhoneActivity;
import jalmera.SberRepository;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PhoneViewModelCreator extends Lambda implements Function1 {
    public final SberbankPhoneActivity activity;
    public PhoneViewModelCreator(SberbankPhoneActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a SavedStateHandle. Each call builds a new PhoneViewModel with its own
        // SberRepository for the activity.
        return new PhoneViewModel(((SavedStateHandle)p1), new SberRepository(activity));
    }
}
