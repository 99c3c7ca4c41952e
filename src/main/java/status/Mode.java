package status;

/**
 * The request mode of the status loop. In lite mode the status poll asks for "request=lite" (no
 * order lists) and is skipped while the driver has no order.
 */
public final class Mode {
    /** Set while the app runs in lite mode (the server's config or a weak network). */
    public static volatile boolean lite;

    private Mode() {
    }
}
