package app.ui4;

/**
 * Byte array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * True when length bytes of a from aOffset equal those of b from bOffset; false when either
     * range runs past its array.
     */
    public static boolean matchesAt(int aOffset, int bOffset, int length, byte[] a, byte[] b) {
        if (aOffset < 0 || bOffset < 0 || length < 0
                || aOffset + length > a.length || bOffset + length > b.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }
}
