package app.keystore;

/**
 * The key store accessor of the credential SDK.
 */
public final class KeyStoreAccessor extends BaseKeyStoreAccessor {

    public KeyStoreAccessor(KeyStoreType keyStoreType) {
        super(keyStoreType);
    }
}
