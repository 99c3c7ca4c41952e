package app.ui4;

/**
 * The writing side of the track file and upload formats: little-endian integers into a record
 * (read back with AppUtils.readInt32, readUInt32 and readInt16), the record key, and the text of
 * an uploaded track: coordinates and numbers in the encoded-polyline form (signed values in 5-bit
 * groups, each character 63 plus the group) that RouteGeometry.decodePolyline reads.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static void putInt(byte[] buf, int value, int offset) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >> 8);
        buf[offset + 2] = (byte) (value >> 16);
        buf[offset + 3] = (byte) (value >> 24);
    }

    public static void putShort(int value, int offset, byte[] buf) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >> 8);
    }

    public static void putUnsignedInt(long value, byte[] buf, int offset) {
        putInt(buf, (int) value, offset);
    }

    /** XORs the first length bytes with the key, repeated; applying it twice restores them. */
    public static void applyKey(byte[] buf, int length, int keyLength, byte[] key) {
        AppUtils.decode(buf, length, keyLength, key);
    }

    public static int digitCount(long value) {
        return AppUtils.digitCount(value);
    }

    /** Appends value as one signed polyline number. */
    public static void appendNumber(int value, StringBuilder sb) {
        int v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>>= 5;
        }
        sb.append((char) (v + 63));
    }

    /**
     * Appends a coordinate difference given in millionths of a degree at the polyline's precision
     * (1e-5 degree). The part lost by the rounding down is returned; passed back in with the next
     * difference it keeps the sum of the written values on the exact position.
     */
    public static int appendCoordinate(StringBuilder sb, int deltaE6, int carry) {
        int total = deltaE6 + carry;
        int e5 = Math.floorDiv(total, 10);
        appendNumber(e5, sb);
        return total - e5 * 10;
    }
}
