package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

/**
 * Key pairs kept in the platform key store of keyStoreType, looked up by alias.
 */
public abstract class BaseKeyStoreAccessor {
    public final KeyStoreType keyStoreType;

    public BaseKeyStoreAccessor(KeyStoreType keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public final KeyStore load() throws KfsException {
        try {
            KeyStore store = KeyStore.getInstance(this.keyStoreType.keyStoreName);
            store.load(null);
            return store;
        } catch (Exception e) {
            throw new KfsException("load keystore failed, " + e.getMessage());
        }
    }

    public final boolean containsAlias(String alias) throws KfsException {
        try {
            return load().containsAlias(alias);
        } catch (KfsException e) {
            throw e;
        } catch (Exception e) {
            throw new KfsException("containsAlias failed, " + e.getMessage());
        }
    }

    /** An EC key pair of spec.keySize bits for spec.purpose, stored under spec.alias. */
    public final void generateKeyPair(KeyPairSpec spec) throws KfsException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", this.keyStoreType.providerName);
            generator.initialize(new KeyGenParameterSpec.Builder(spec.alias, spec.purpose)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec(spec.keySize == 256 ? "secp256r1" : "secp384r1"))
                    .setDigests("SHA-256")
                    .setUserAuthenticationRequired(false)
                    .build());
            generator.generateKeyPair();
        } catch (Exception e) {
            throw new KfsException("generateKeyPair failed, " + e.getMessage());
        }
    }

    public final Certificate[] getCertificateChain(String alias) throws KfsException {
        try {
            return load().getCertificateChain(alias);
        } catch (KfsException e) {
            throw e;
        } catch (Exception e) {
            throw new KfsException("getCertificateChain failed, " + e.getMessage());
        }
    }
}
