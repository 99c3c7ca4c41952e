package app.signature;

/**
 * Signature algorithms with their JCA names.
 */
public enum SignAlgorithm {
    ECDSA("SHA256withECDSA");

    public final String transformation;

    SignAlgorithm(String transformation) {
        this.transformation = transformation;
    }
}
