package app.screens;

/**
 * CarsAction casts every instance of this to CarsScreenController.
 */
public interface CarsCallbacks {
}
