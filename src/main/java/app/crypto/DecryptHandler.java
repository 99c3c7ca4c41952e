package app.crypto;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Decrypts data with one key.
 */
public interface DecryptHandler {
    byte[] decrypt(byte[] data) throws CryptoException;
}
