package app.values;

abstract public class ReceiptErrorThrottle {
    /**
     * Elapsed-realtime ms before which the receipt screen shows no further connection error.
     */
    static public long nextErrorTime;
}
