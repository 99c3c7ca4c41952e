package status;

/**
 * The owner of the status loop's connection (the driver service). A failed connect is reported to
 * it through a weak reference, so the owner can be collected while a request is still out.
 */
public interface ConnectionCallback {
}
