package app.services;

/**
 * How a service interface is provided: its implementation and whether that is a singleton, one
 * shared instance, or created automatically.
 */
public final class ServiceInfo {
    public Class interfaceClass;
    public Class implementationClass;
    public boolean singleton;
    public boolean sharedInstance;
    public boolean autoCreated;
}
