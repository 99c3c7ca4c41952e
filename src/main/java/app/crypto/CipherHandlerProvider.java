package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Hands out the decrypt and encrypt handlers of one key.
 */
public interface CipherHandlerProvider {
    DecryptHandler getDecryptHandler() throws CryptoException;

    EncryptHandler getEncryptHandler() throws CryptoException;
}
