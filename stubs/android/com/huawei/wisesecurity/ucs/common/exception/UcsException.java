// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.common.exception;

/** Failure of the UCS credential service, with its numeric error code. */
public class UcsException extends Exception {
    public final long errorCode;

    public UcsException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public long getErrorCode() {
        return errorCode;
    }
}
