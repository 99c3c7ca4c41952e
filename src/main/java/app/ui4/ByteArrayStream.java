/*
 * Reads bytes from buffer between position and limit as an InputStream; the fields are public, so
 * callers may swap the buffer or move the window directly. reset returns to markPosition, which
 * starts at zero.
 */
package app.ui4;

import java.io.InputStream;

public final class ByteArrayStream extends InputStream {
    public int limit;
    public byte[] buffer;
    public int markPosition;
    public int position;

    public final int available() {
        return limit - position;
    }

    public final void close() {

    }

    public final void mark(int limit) {
        markPosition = position;
    }

    public final boolean markSupported() {
        return true;
    }

    public final int read() {
        if (position < limit) {
            // Masking with 255 maps signed bytes to 0..255, so a stored -1 reads as 255, never as
            // end of stream.
            return buffer[position++] & 255;
        } else {
            return -1;
        }
    }

    public final int read(byte b[], int off, int len) {
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        int pos = position;
        int bytesAvailable = limit - pos;
        // End of data is tested before len, so a zero-length read at the limit returns -1.
        if (bytesAvailable <= 0) {
            return -1;
        } else if (len <= 0) {
            return 0;
        }

        // Copies at most what remains: with 10 bytes left and len 16, it copies 10.
        if (len > bytesAvailable) len = bytesAvailable;
        System.arraycopy(buffer, pos, b, off, len);
        position += len;
        return len;
    }

    public final void reset() {
        position = markPosition;
    }

    public final long skip(long bytesCount) {
        int pos = position;
        int bytesAvailable = limit - pos;
        if (bytesCount <= 0) {
            bytesCount = 0;
        } else if (bytesCount < bytesAvailable) {
            position = pos + (int) bytesCount;
        } else {
            position = limit;
            bytesCount = bytesAvailable;
        }
        return bytesCount;
    }

    public ByteArrayStream(byte[] buffer) {
        this.buffer = buffer;
        limit = buffer.length;
    }

    public ByteArrayStream() {

    }
}
