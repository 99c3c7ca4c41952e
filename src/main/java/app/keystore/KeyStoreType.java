/*
 * Pairs each supported key store with the key store name and security provider name used to look
 * it up.
 */
package app.keystore;

public enum KeyStoreType {

    ANDROID_KEYSTORE("AndroidKeyStore", "AndroidKeyStore"),
    HUAWEI_KEYSTORE("HwKeystore", "HwUniversalKeyStoreProvider");

    public final String keyStoreName;
    public final String providerName;

    KeyStoreType(String keyStoreName, String providerName) {
        this.keyStoreName = keyStoreName;
        this.providerName = providerName;
    }
}
