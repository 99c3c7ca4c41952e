/*
 * A final BytePayload that hands its int and three byte arrays straight to the superclass
 * constructor.
 */
package app.bytes;

public final class ByteArrayPayload extends BytePayload {

    public ByteArrayPayload(int value, byte[] first, byte[] second, byte[] third) {
        super(value, first, second, third);
    }
}
