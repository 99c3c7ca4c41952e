package jalmera;

import activities.sber.SberbankPhoneActivity;

import app.jalmera.PhoneViewModelCreator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The factory producer of SberbankPhoneActivity's view model: each invoke returns a new factory
 * that builds the PhoneViewModel for the same screen (PhoneViewModelCreator).
 */
public final class SberViewModelFactory extends Lambda implements Function0 {
    public final SberbankPhoneActivity activity;

    public SberViewModelFactory(SberbankPhoneActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return new sbp.SavedStateCreatorFactory(new PhoneViewModelCreator(this.activity));
    }
}
