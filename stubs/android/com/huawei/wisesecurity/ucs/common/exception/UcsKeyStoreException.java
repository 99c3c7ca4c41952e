// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.common.exception;

/** A key store operation of the UCS credential service failed. */
public class UcsKeyStoreException extends UcsException {
    public UcsKeyStoreException(String message) {
        super(0L, message);
    }
}
