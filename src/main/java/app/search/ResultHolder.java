package app.search;

/**
 * What one HTTP exchange left: the reply state (also named revision by some callers; the same
 * object) and the reply body.
 */
public final class ResultHolder {
    public final CodecState response = new CodecState();
    public final CodecState revision = response;
    /** The reply body, or null when no reply was read. */
    public byte[] bytes;
}
