/*
 * OkHttp platform that sets and reads ALPN protocols through the standard SSLParameters and
 * SSLSocket methods. A check at class load decides supportsAlpn.
 */
package platform;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import okhttp3.internal.platform.Platform;

public final class Jdk9Platform extends Platform {
    public static final boolean supportsAlpn;

    static {
        String property = System.getProperty("java.specification.version");
        Integer num;
        // Example: "11" parses to 11 and passes. "1.8" does not parse, so the method probe below
        // decides. "8" parses but fails, with no probe.
        if (property != null) {
            num = StringsKt.toIntOrNull(property);
        } else {
            num = null;
        }
        boolean supported = false;
        if (num != null) {
            if (num.intValue() >= 9) {
                supported = true;
            }
        } else {
            // No parsable version: probe for the ALPN accessor instead
            try {
                SSLSocket.class.getMethod("getApplicationProtocol");
                supported = true;
            } catch (NoSuchMethodException unused) {
            }
        }
        supportsAlpn = supported;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        // The parameters are read, given the filtered protocol names in the caller's order, and
        // written back to the socket.
        SSLParameters sSLParameters = sSLSocket.getSSLParameters();
        Platform.Companion.getClass();
        List<String> protocolNames = ProtocolNames.filterAndMapProtocols(list);
        sSLParameters.setApplicationProtocols((String[]) protocolNames.toArray(new String[0]));
        sSLSocket.setSSLParameters(sSLParameters);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        try {
            // Null, an empty string and UnsupportedOperationException from a socket without ALPN
            // support all map to null.
            String applicationProtocol = sSLSocket.getApplicationProtocol();
            if (applicationProtocol == null || Intrinsics.areEqual(applicationProtocol, "")) {
                return null;
            }
            return applicationProtocol;
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }
}
