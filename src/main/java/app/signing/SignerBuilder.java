package app.signing;

import app.keystore.KeyStoreType;
import app.signature.SignAlgorithm;
import app.signature.Signer;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Builds a Signer for the private key under alias in the key store of keyStoreType.
 */
public final class SignerBuilder {
    public final KeyStoreType keyStoreType;
    public final int kind;
    public SignAlgorithm algorithm = SignAlgorithm.ECDSA;
    public String alias;

    public SignerBuilder(KeyStoreType keyStoreType, int kind) {
        this.keyStoreType = keyStoreType;
        this.kind = kind;
    }

    public final SignerBuilder withAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public final Object build() throws KfsException {
        final PrivateKey key;
        try {
            KeyStore store = KeyStore.getInstance(this.keyStoreType.keyStoreName);
            store.load(null);
            key = (PrivateKey) store.getKey(this.alias, null);
        } catch (Exception e) {
            throw new KfsException("get key failed, " + e.getMessage());
        }
        if (key == null) {
            throw new KfsException("no key under alias " + this.alias);
        }
        final SignAlgorithm algorithm = this.algorithm;
        return (Signer) () -> new Signer.Handler() {
            private byte[] data = new byte[0];

            @Override
            public Signer.Handler from(String text) {
                this.data = text.getBytes(StandardCharsets.UTF_8);
                return this;
            }

            @Override
            public byte[] sign() throws KfsException {
                try {
                    Signature signature = Signature.getInstance(algorithm.transformation);
                    signature.initSign(key);
                    signature.update(this.data);
                    return signature.sign();
                } catch (Exception e) {
                    throw new KfsException("sign failed, " + e.getMessage());
                }
            }
        };
    }
}
