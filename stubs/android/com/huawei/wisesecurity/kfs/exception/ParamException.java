// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.kfs.exception;

/** An argument given to kfs was invalid. */
public class ParamException extends KfsException {
    public ParamException(String message) {
        super(message);
    }
}
