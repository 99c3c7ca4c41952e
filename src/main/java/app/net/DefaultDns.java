package app.net;

/**
 * Holds a shared default resolver instance as the constant SYSTEM.
 */
public interface DefaultDns {

    /** A DNS that uses {@link java.net.InetAddress#getAllByName} to ask the underlying operating system to
     * lookup the IP addresses. */
    SystemDns SYSTEM = new SystemDns();
}
