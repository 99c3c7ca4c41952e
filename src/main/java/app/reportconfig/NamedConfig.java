package app.reportconfig;

/**
 * Settings of an analytics reporter: the service name and its version, and whether the
 * out-of-box-experience (OOBE) check must pass before events are sent.
 */
public final class NamedConfig {
    public final String name;
    public final int version;
    public boolean oobeCheckEnabled = true;

    public NamedConfig(String name, int version) {
        this.name = name;
        this.version = version;
    }
}
