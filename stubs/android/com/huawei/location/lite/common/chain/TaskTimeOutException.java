// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.chain;

/** A task chain did not finish in time or was interrupted. */
public class TaskTimeOutException extends Exception {
    public TaskTimeOutException(String message) {
        super(message);
    }
}
