package app.screens;

import activities.cars.CarsActivity;

/**
 * Remembered once per cars screen composition: gives the screen's actions their activity.
 */
public final class CarsScreenController implements CarsActionTarget, CarsCallbacks {
    public final CarsActivity activity;

    public CarsScreenController(CarsActivity activity) {
        this.activity = activity;
    }
}
