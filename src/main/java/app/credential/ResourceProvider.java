package app.credential;

/**
 * Gives the credential SDK its configuration values (the app id under "HA", ...).
 */
public interface ResourceProvider {
}
