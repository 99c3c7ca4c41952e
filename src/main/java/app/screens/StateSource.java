package app.screens;

/**
 * The cars screen's state holder as the Compose content receives it; CarsViewModel is the only
 * implementation and the content casts back to it.
 */
public interface StateSource {
}
