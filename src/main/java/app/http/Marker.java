package app.http;

/**
 * Empty type; InterceptorChain carries a Marker as its config.
 */
public interface Marker {
}
