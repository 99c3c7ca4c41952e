package app.cache;

/**
 * A scratch buffer kept per thread, for text a connection builds before it writes it (see the
 * socket form of MapController). get returns the calling thread's buffer; it is reused, so the
 * caller clears it before use.
 */
public final class ThreadTextBuffer {
    private static final ThreadLocal<StringBuilder> buffers = ThreadLocal.withInitial(StringBuilder::new);

    public static StringBuilder get() {
        return buffers.get();
    }
}
