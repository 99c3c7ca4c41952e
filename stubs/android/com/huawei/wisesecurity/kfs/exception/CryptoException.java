// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.kfs.exception;

/** A cipher, key or signature operation failed. */
public class CryptoException extends KfsException {
    public CryptoException(String message) {
        super(message);
    }
}
