package util;

/**
 * Holder of the SNTP client's error: a reply from a time server that cannot be trusted (see
 * app.ntp.NtpUtil.validateResponse; the client itself is app.sound.NtpSyncJob).
 */
public final class SntpClient {
    private SntpClient() {
    }

    public static final class InvalidServerReplyException extends Exception {
        public InvalidServerReplyException(String message) {
            super(message);
        }
    }
}
