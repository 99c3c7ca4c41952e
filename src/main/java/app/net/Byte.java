package app.net;

/**
 * Holds a shared default resolver instance as the constant e.
 */
public interface Byte {

    /** A DNS that uses {@link java.net.InetAddress#getAllByName} to ask the underlying operating system to
     * lookup the IP addresses. */
    Char e = new Char();
}
