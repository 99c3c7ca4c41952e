package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Encrypts data with one key.
 */
public interface EncryptHandler {
    byte[] encrypt(byte[] data) throws CryptoException;
}
