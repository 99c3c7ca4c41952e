package app.screens;

/**
 * CarsAction casts every instance of this to ActivityCarsCallbacks.
 */
public interface CarsCallbacks {
}
