package app.screens;

/**
 * The cars screen's action target as the Compose content receives it; CarsScreenController is the
 * only implementation and the actions cast back to it.
 */
public interface CarsActionTarget {
}
