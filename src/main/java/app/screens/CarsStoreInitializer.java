package app.screens;

import activities.cars.CarsActivity;
import device.LambdaBase;
import functions.Supplier2;

/**
 * Each invoke builds a new CarsViewModelFactory around a ViewModelFactory for the stored activity.
 */
public final class CarsStoreInitializer extends LambdaBase implements Supplier2 {
    public final CarsActivity activity;

    @Override // functions.Supplier2
    public final Object invoke() {
        return new CarsViewModelFactory(new ViewModelFactory(this.activity));
    }

    public CarsStoreInitializer(CarsActivity carsActivity) {
        super(0);
        this.activity = carsActivity;
    }
}
