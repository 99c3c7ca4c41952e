package app.search;

import app.net.SocketUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps another SSLSocketFactory so every socket it hands out, whichever createSocket overload is
 * used, passes through SocketUtils.configureSocket before being returned.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    public static volatile boolean handshakeDone;
    public static final String[] TLS11_ONLY = {"TLSv1.1"};
    public static final String[] TLS12_ONLY = {"TLSv1.2"};
    public static final String[] TLS12_AND_11 = {"TLSv1.2", "TLSv1.1"};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Cipher suite lists come from the delegate unchanged.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket created = this.delegate.createSocket(socket, host, port, autoClose);
        SocketUtils.configureSocket(created);
        return created;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        SocketUtils.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(host, port, localAddress, localPort);
        SocketUtils.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = this.delegate.createSocket(address, port);
        SocketUtils.configureSocket(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
        SocketUtils.configureSocket(socket);
        return socket;
    }

    /**
     * Any new overload must follow the same pattern, or its sockets skip the configuration.
     */
    @Override
    public final Socket createSocket() throws IOException {
        Socket socket = this.delegate.createSocket();
        SocketUtils.configureSocket(socket);
        return socket;
    }
}
