package app.bytes;

/**
 * Byte array helpers.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** A copy of bytes; null gives an empty array. */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes.clone();
    }
}
