package app.crypto;

import app.keystore.KeyStoreType;
import app.ui.DownloadTaskHandler;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;

/**
 * Runs one key's cipher: mode 0 decrypts, mode 1 encrypts. config.callback holds the
 * CipherAlgorithm.
 */
public final class CipherHandler implements DecryptHandler, EncryptHandler {
    public final KeyStoreType keyStoreType;
    public final Key key;
    public final DownloadTaskHandler config;
    public final AlgorithmParameterSpec parameterSpec;
    public final int mode;

    public CipherHandler(KeyStoreType keyStoreType, Key key, DownloadTaskHandler config, AlgorithmParameterSpec parameterSpec, int mode) {
        this.keyStoreType = keyStoreType;
        this.key = key;
        this.config = config;
        this.parameterSpec = parameterSpec;
        this.mode = mode;
    }

    private byte[] run(int cipherMode, byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(((CipherAlgorithm) this.config.callback).transformation);
            cipher.init(cipherMode, this.key, this.parameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException("cipher failed, " + e.getMessage());
        }
    }

    @Override
    public final byte[] decrypt(byte[] data) throws CryptoException {
        return run(Cipher.DECRYPT_MODE, data);
    }

    @Override
    public final byte[] encrypt(byte[] data) throws CryptoException {
        return run(Cipher.ENCRYPT_MODE, data);
    }
}
