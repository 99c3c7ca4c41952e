package keys;

/**
 * Key algorithms of the credential key store; UNKNOWN for any other name.
 */
public enum KeyAlgorithm {
    UNKNOWN,
    RSA,
    EC,
    AES,
    HMAC;

    public static KeyAlgorithm forName(String name) {
        for (KeyAlgorithm algorithm : values()) {
            if (algorithm.name().equalsIgnoreCase(name)) return algorithm;
        }
        return UNKNOWN;
    }
}
