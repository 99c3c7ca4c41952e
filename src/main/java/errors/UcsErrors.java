package errors;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import support.UcsLog;

/**
 * Builds the UcsException of a failure after logging it.
 */
public final class UcsErrors {
    private UcsErrors() {
    }

    public static UcsException logAndCreate(String tag, String logMessage, Object[] args, long code, String message) {
        UcsLog.error(tag, logMessage, args);
        return new UcsException(code, message);
    }
}
