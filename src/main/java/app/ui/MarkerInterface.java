package app.ui;

/**
 * Declares no members; implementing it adds a type, no behaviour.
 */
public interface MarkerInterface {
}
