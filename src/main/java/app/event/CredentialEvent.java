package app.event;

/**
 * An event reported for one credential API call.
 */
public abstract class CredentialEvent extends EventData {
}
