/*
 * Wraps a CarsActivity as a CarsCallbacks implementation, exposing it through one final field.
 */
package app.screens;

import activities.cars.CarsActivity;

public final class ActivityCarsCallbacks implements CarsCallbacks {
    public final CarsActivity activity;

    public ActivityCarsCallbacks(CarsActivity activity) {
        this.activity = activity;
    }
}
