package app.crypto;

/**
 * Cipher algorithms of the credential key store with their Cipher transformation. The order
 * matters: CipherModeMap is indexed by these ordinals (1 and 2 take an IV, 3 is RSA).
 */
public enum CipherAlgorithm {
    UNKNOWN("UNKNOWN"),
    AES_CBC("AES/CBC/PKCS5Padding"),
    AES_GCM("AES/GCM/NoPadding"),
    RSA_OAEP("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

    public final String transformation;

    CipherAlgorithm(String transformation) {
        this.transformation = transformation;
    }
}
