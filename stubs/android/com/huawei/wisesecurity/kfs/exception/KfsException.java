// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.kfs.exception;

/** Failure inside the key-file security (kfs) crypto layer. */
public class KfsException extends Exception {
    public KfsException(String message) {
        super(message);
    }
}
