/*
 * Creates cipher handlers that share one keystore type, algorithm, key and parameter spec, all
 * fixed at construction. Both getters wrap the algorithm in a DownloadTaskHandler(3) and build a
 * new CipherHandler, differing only in the last argument: 0 for the decrypt handler and 1 for the
 * encrypt handler.
 */
package app.crypto2;

import app.crypto.CipherAlgorithm;
import app.crypto.CipherHandler;
import app.crypto.DecryptHandler;
import app.crypto.CipherHandlerProvider;
import app.crypto.EncryptHandler;
import app.keystore.KeyStoreType;
import app.ui.DownloadTaskHandler;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

public final class CipherHandlerFactory implements CipherHandlerProvider {

    public final KeyStoreType keyStoreType;
    public final CipherAlgorithm cipherAlgorithm;
    public final Key key;
    public final AlgorithmParameterSpec parameterSpec;

    public CipherHandlerFactory(KeyStoreType keyStoreType, CipherAlgorithm cipherAlgorithm, Key key, AlgorithmParameterSpec algorithmParameterSpec) {
        this.keyStoreType = keyStoreType;
        this.cipherAlgorithm = cipherAlgorithm;
        this.key = key;
        this.parameterSpec = algorithmParameterSpec;
    }

    @Override
    public final DecryptHandler getDecryptHandler() {
        // A new config and handler are built on each call, so handlers are never shared between
        // callers.
        DownloadTaskHandler encryptConfig = new DownloadTaskHandler(3);
        encryptConfig.callback = this.cipherAlgorithm;
        return new CipherHandler(this.keyStoreType, this.key, encryptConfig, this.parameterSpec, 0);
    }

    @Override
    public final EncryptHandler getEncryptHandler() {
        DownloadTaskHandler encryptConfig = new DownloadTaskHandler(3);
        encryptConfig.callback = this.cipherAlgorithm;
        return new CipherHandler(this.keyStoreType, this.key, encryptConfig, this.parameterSpec, 1);
    }
}
