/*
 * Supplies range-decoder input from a stream, which it reads one byte at a time as normalize needs
 * it.
 */
package app.compression;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.CorruptedInputException;

public final class RangeDecoderFromStream extends RangeDecoderBase {
    public final DataInputStream in;

    @Override
    public final void normalize() throws IOException {
        if ((range & (Integer.MAX_VALUE << 24)) == 0) {
            // readUnsignedByte throws EOFException at the end of the input, so a truncated stream
            // fails here.
            code = (code << 8) | in.readUnsignedByte();
            range <<= 8;
        }
    }

    /**
     * Requires a leading zero byte, then loads code from the next four bytes read big-endian, and
     * starts range at -1, which is the full unsigned 32-bit range.
     */
    public RangeDecoderFromStream(InputStream input) throws IOException {
        super();
        in = new DataInputStream(input);
        
        if (in.readUnsignedByte() != 0x00) {
            throw new CorruptedInputException();
        }
        
        code = in.readInt();
        range = -1;
    }
}
