/*
 * Supplies range-decoder input from a fixed in-memory buffer, and reports reading past its end as
 * corrupted input.
 */
package app.compression;

import org.tukaani.xz.CorruptedInputException;

public final class RangeDecoderFromBuffer extends RangeDecoderBase {
    public final byte[] buffer = new byte[65531];
    /**
     * Starts at the buffer length, so a bit decoded before position is moved back fails at once
     * instead of reading stale bytes.
     */
    public int position = 65531;

    @Override
    public final void normalize() throws CorruptedInputException {
        // The mask is 0xFF000000: once range drops below 2^24, one more byte is shifted into code
        // and range grows by 8 bits.
        if ((range & (Integer.MAX_VALUE << 24)) == 0) {
            try {
                code = (code << 8) | ((int) buffer[position++] & 0xFF);
                range <<= 8;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new CorruptedInputException();
            }
        }
    }
}
