package common;

/**
 * Lowercase hex digits indexed by nibble value, e.g. digits[10] is 'a'.
 */
public final class Hex {
    public static final char[] digits = "0123456789abcdef".toCharArray();

    private Hex() {
    }
}
