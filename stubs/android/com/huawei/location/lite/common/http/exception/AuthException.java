// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.http.exception;

/** The location server refused the request's authentication. */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
