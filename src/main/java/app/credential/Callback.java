package app.credential;

/**
 * Receives the outcome of a call made through an interceptor chain.
 */
public interface Callback {
}
