package lz;

import java.io.IOException;

/**
 * The LZMA decoder's circular dictionary: bytes are written at position, up to limit; a match is
 * copied from distance + 1 bytes back. filled is how far the buffer holds data (distances beyond it
 * are corrupt); a match cut off at limit is remembered in pendingLength / pendingDistance and
 * finished by the next decode.
 */
public final class OutputWindow {
    public final byte[] buffer;
    /** The buffer's length (the dictionary size). */
    public final int size;
    public int position;
    public int limit;
    public int filled;
    public int pendingLength;
    public int pendingDistance;

    public OutputWindow(int size) {
        this.size = size;
        this.buffer = new byte[size];
    }

    /** Copies length bytes from distance + 1 bytes back, as far as limit allows. */
    public void copyMatch(int distance, int length) throws IOException {
        if (distance < 0 || distance >= this.filled) {
            throw new IOException("corrupted LZMA data: distance " + distance + " beyond " + this.filled);
        }
        int left = Math.min(this.limit - this.position, length);
        this.pendingLength = length - left;
        this.pendingDistance = distance;
        int back = this.position - distance - 1;
        if (distance >= this.position) {
            back += this.size;
        }
        while (left-- > 0) {
            this.buffer[this.position++] = this.buffer[back++];
            if (back == this.size) {
                back = 0;
            }
        }
        if (this.filled < this.position) {
            this.filled = this.position;
        }
    }
}
