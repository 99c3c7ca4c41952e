package platform;

import org.conscrypt.ConscryptHostnameVerifier;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

/**
 * Has no fields of its own, so the one shared INSTANCE serves every caller. It turns Conscrypt's
 * own hostname check off: OkHttp checks the hostname itself once the handshake is done.
 */
public final class HostnameVerifierHolder implements ConscryptHostnameVerifier {
    public static final HostnameVerifierHolder INSTANCE = new HostnameVerifierHolder();

    @Override
    public boolean verify(X509Certificate[] certs, String hostname, SSLSession session) {
        return true;
    }
}
