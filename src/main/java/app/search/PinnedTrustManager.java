package app.search;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when its chain holds one of the pinned certificates (NetInfo.getPinnedSsl
 * loads them from the "pin.der" asset), or a certificate signed by one of them.
 */
public final class PinnedTrustManager implements X509TrustManager {
    /** The pinned certificates; set once before the trust manager is used. */
    public Certificate[] certificates;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        checkServerTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Certificate[] pinned = certificates;
        if (chain == null || chain.length == 0 || pinned == null) {
            throw new CertificateException("no certificate chain or no pinned certificates");
        }
        chain[0].checkValidity();
        for (int i = 0; i < chain.length; i++) {
            X509Certificate certificate = chain[i];
            if (i > 0) {
                try {
                    chain[i - 1].verify(certificate.getPublicKey());
                } catch (Exception e) {
                    break;
                }
            }
            for (Certificate pin : pinned) {
                if (certificate.equals(pin)) {
                    return;
                }
                try {
                    certificate.verify(pin.getPublicKey());
                    return;
                } catch (Exception e) {
                    // not signed by this pin
                }
            }
        }
        throw new CertificateException("server certificate is not pinned");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> issuers = new ArrayList<>();
        Certificate[] pinned = certificates;
        if (pinned != null) {
            for (Certificate pin : pinned) {
                if (pin instanceof X509Certificate) {
                    issuers.add((X509Certificate) pin);
                }
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
