/*
 * Zero-argument lambda that builds, on each invoke, a new CarsViewModelFactory wrapping a
 * ViewModelFactory for the given cars activity.
 */
package app.screens;

import activities.cars.CarsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CarsStoreInitializer extends Lambda implements Function0 {
    public final CarsActivity activity;

    @Override // Function0
    public final Object invoke() {
        return new CarsViewModelFactory(new ViewModelFactory(this.activity));
    }

    public CarsStoreInitializer(CarsActivity carsActivity) {
        super(0);
        this.activity = carsActivity;
    }
}
