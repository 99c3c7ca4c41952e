package app.net;

import app.search.TlsSocketFactory;

import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Socket set-up for TlsSocketFactory: on old Android versions TLS 1.2 and 1.1 are supported but
 * not enabled by default, so they are switched on where the socket supports them.
 */
public final class SocketUtils {
    private SocketUtils() {
    }

    public static void configureSocket(Socket socket) {
        if (!(socket instanceof SSLSocket)) {
            return;
        }
        SSLSocket ssl = (SSLSocket) socket;
        List<String> supported = Arrays.asList(ssl.getSupportedProtocols());
        boolean tls12 = supported.contains("TLSv1.2");
        boolean tls11 = supported.contains("TLSv1.1");
        String[] protocols = tls12 && tls11 ? TlsSocketFactory.TLS12_AND_11
                : tls12 ? TlsSocketFactory.TLS12_ONLY
                : tls11 ? TlsSocketFactory.TLS11_ONLY : null;
        if (protocols != null) {
            ssl.setEnabledProtocols(protocols);
        }
    }
}
