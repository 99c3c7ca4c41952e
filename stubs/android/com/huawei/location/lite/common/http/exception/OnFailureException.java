// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.http.exception;

/**
 * A location server request failed; error is the app's error-code object for the failure, and
 * the message is its text.
 */
public class OnFailureException extends Exception {
    public final Object error;

    public OnFailureException(Object error) {
        super(String.valueOf(error));
        this.error = error;
    }
}
