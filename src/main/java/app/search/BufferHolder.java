/*
 * Pairs a fresh CodecState with a byte buffer that starts out null.
 */
package app.search;

public final class BufferHolder {
    public final CodecState state;

    public BufferHolder() {
        this.state = new CodecState();
        this.buffer = null;
    }

    public byte[] buffer;
}
