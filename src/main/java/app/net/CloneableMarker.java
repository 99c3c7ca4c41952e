package app.net;

/**
 * Declares no methods of its own; it only adds Cloneable.
 */
public interface CloneableMarker extends Cloneable {
}
