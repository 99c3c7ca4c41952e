package app.model;

/**
 * One order option the driver chose when offering to take an order; request2 sends it as
 * "name:value".
 */
public final class TransactionInfo {
    public String name;
    public int value;

    public TransactionInfo(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
