package app.net;

/**
 * The HTTP engine a client runs its calls on.
 */
public final class ClientEngine {
}
