package app.keystore;

/**
 * What key pair to generate: its alias, size in bits, KeyProperties purpose flags, and whether it
 * must live in secure hardware.
 */
public final class KeyPairSpec {
    public final String alias;
    public final int keySize;
    public final int purpose;
    public final boolean hardwareBacked;

    public KeyPairSpec(String alias, int keySize, int purpose, boolean hardwareBacked) {
        this.alias = alias;
        this.keySize = keySize;
        this.purpose = purpose;
        this.hardwareBacked = hardwareBacked;
    }
}
