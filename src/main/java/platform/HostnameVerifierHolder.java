package platform;

import org.conscrypt.ConscryptHostnameVerifier;

/**
 * Has no fields or methods of its own, so the one shared INSTANCE serves every caller.
 */
public final class HostnameVerifierHolder implements ConscryptHostnameVerifier {
    public static final HostnameVerifierHolder INSTANCE = new HostnameVerifierHolder();
}
