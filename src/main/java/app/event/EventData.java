package app.event;

/**
 * An analytics event of the credential SDK; getApiName names the call it reports.
 */
public abstract class EventData {
    public abstract String getApiName();
}
