package app.crash2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;

import callbacks.ElementCallback;

/**
 * The crash log's file-backed queue (LogFile): a 16-byte header (file length, element count,
 * positions of the first and the last element, big-endian ints) followed by a ring buffer of
 * elements, each a 4-byte length and its bytes. The file starts at 4096 bytes and doubles when an
 * element does not fit.
 */
public final class QueueFile {
    public static final int INITIAL_LENGTH = 4096;
    public static final int HEADER_LENGTH = 16;
    /** The length header in front of each element's data. */
    public static final int ELEMENT_HEADER_LENGTH = 4;

    public final RandomAccessFile raf;
    public int fileLength;
    public int elementCount;
    public QueueElement first;
    public QueueElement last;
    private final byte[] buffer = new byte[HEADER_LENGTH];

    /** Opens file, creating an empty queue when it does not exist. */
    public QueueFile(File file) throws IOException {
        if (!file.exists()) {
            File temp = new File(file.getPath() + ".tmp");
            RandomAccessFile init = new RandomAccessFile(temp, "rwd");
            try {
                init.setLength(INITIAL_LENGTH);
                init.seek(0);
                byte[] header = new byte[HEADER_LENGTH];
                writeInt(header, 0, INITIAL_LENGTH);
                init.write(header);
            } finally {
                init.close();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Rename failed!");
            }
        }
        this.raf = new RandomAccessFile(file, "rwd");
        try {
            this.raf.seek(0);
            this.raf.readFully(this.buffer);
            this.fileLength = readInt(this.buffer, 0);
            if (this.fileLength > this.raf.length()) {
                throw new IOException("File is truncated. Expected length: " + this.fileLength + ", Actual length: " + this.raf.length());
            }
            this.elementCount = readInt(this.buffer, 4);
            int firstPosition = readInt(this.buffer, 8);
            int lastPosition = readInt(this.buffer, 12);
            this.first = readElement(firstPosition);
            this.last = readElement(lastPosition);
        } catch (IOException | RuntimeException e) {
            this.raf.close();
            throw e;
        }
    }

    private static void writeInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >> 24);
        bytes[offset + 1] = (byte) (value >> 16);
        bytes[offset + 2] = (byte) (value >> 8);
        bytes[offset + 3] = (byte) value;
    }

    private static int readInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) + ((bytes[offset + 1] & 0xff) << 16) + ((bytes[offset + 2] & 0xff) << 8) + (bytes[offset + 3] & 0xff);
    }

    /** Writes the header (the fields are not changed here). */
    public void writeHeader(int fileLength, int elementCount, int firstPosition, int lastPosition) throws IOException {
        writeInt(this.buffer, 0, fileLength);
        writeInt(this.buffer, 4, elementCount);
        writeInt(this.buffer, 8, firstPosition);
        writeInt(this.buffer, 12, lastPosition);
        this.raf.seek(0);
        this.raf.write(this.buffer);
    }

    private QueueElement readElement(int position) throws IOException {
        if (position == 0) {
            return QueueElement.EMPTY;
        }
        ringRead(position, 0, ELEMENT_HEADER_LENGTH, this.buffer);
        return new QueueElement(position, readInt(this.buffer, 0));
    }

    /** A position past the end of the file continues after the header. */
    public int wrapPosition(int position) {
        return position < this.fileLength ? position : HEADER_LENGTH + position - this.fileLength;
    }

    private void ringWrite(int position, byte[] data, int offset, int count) throws IOException {
        position = wrapPosition(position);
        if (position + count <= this.fileLength) {
            this.raf.seek(position);
            this.raf.write(data, offset, count);
        } else {
            int beforeEnd = this.fileLength - position;
            this.raf.seek(position);
            this.raf.write(data, offset, beforeEnd);
            this.raf.seek(HEADER_LENGTH);
            this.raf.write(data, offset + beforeEnd, count - beforeEnd);
        }
    }

    /** Reads count bytes at position (wrapping around the ring) into data at offset. */
    public void ringRead(int position, int offset, int count, byte[] data) throws IOException {
        position = wrapPosition(position);
        if (position + count <= this.fileLength) {
            this.raf.seek(position);
            this.raf.readFully(data, offset, count);
        } else {
            int beforeEnd = this.fileLength - position;
            this.raf.seek(position);
            this.raf.readFully(data, offset, beforeEnd);
            this.raf.seek(HEADER_LENGTH);
            this.raf.readFully(data, offset + beforeEnd, count - beforeEnd);
        }
    }

    /** Appends data as the last element. */
    public synchronized void add(byte[] data) throws IOException {
        int count = data.length;
        expandIfNecessary(count);
        boolean wasEmpty = this.elementCount == 0;
        int position = wasEmpty ? HEADER_LENGTH : wrapPosition(this.last.position + ELEMENT_HEADER_LENGTH + this.last.length);
        QueueElement added = new QueueElement(position, count);
        writeInt(this.buffer, 0, count);
        ringWrite(added.position, this.buffer, 0, ELEMENT_HEADER_LENGTH);
        ringWrite(added.position + ELEMENT_HEADER_LENGTH, data, 0, count);
        writeHeader(this.fileLength, this.elementCount + 1, wasEmpty ? added.position : this.first.position, added.position);
        this.last = added;
        this.elementCount++;
        if (wasEmpty) {
            this.first = added;
        }
    }

    /** Bytes in use, the header included. */
    public int usedBytes() {
        if (this.elementCount == 0) {
            return HEADER_LENGTH;
        }
        if (this.last.position >= this.first.position) {
            return this.last.position - this.first.position + ELEMENT_HEADER_LENGTH + this.last.length + HEADER_LENGTH;
        }
        return this.last.position + ELEMENT_HEADER_LENGTH + this.last.length + this.fileLength - this.first.position;
    }

    /** Doubles the file until an element of dataLength bytes fits, keeping the ring contiguous. */
    private void expandIfNecessary(int dataLength) throws IOException {
        int elementLength = ELEMENT_HEADER_LENGTH + dataLength;
        int remaining = this.fileLength - usedBytes();
        if (remaining >= elementLength) {
            return;
        }
        int newLength = this.fileLength;
        do {
            remaining += newLength;
            newLength <<= 1;
        } while (remaining < elementLength);
        this.raf.setLength(newLength);
        this.raf.getChannel().force(true);
        int endOfLast = wrapPosition(this.last.position + ELEMENT_HEADER_LENGTH + this.last.length);
        if (endOfLast < this.first.position) {
            // the wrapped part (after the header) moves to the old end of the file
            FileChannel channel = this.raf.getChannel();
            channel.position(this.fileLength);
            int count = endOfLast - HEADER_LENGTH;
            if (channel.transferTo(HEADER_LENGTH, count, channel) != count) {
                throw new IOException("Copied insufficient number of bytes!");
            }
        }
        if (this.last.position < this.first.position) {
            int newLastPosition = this.fileLength + this.last.position - HEADER_LENGTH;
            writeHeader(newLength, this.elementCount, this.first.position, newLastPosition);
            this.last = new QueueElement(newLastPosition, this.last.length);
        } else {
            writeHeader(newLength, this.elementCount, this.first.position, this.last.position);
        }
        this.fileLength = newLength;
    }

    /** Removes the first (oldest) element. */
    public synchronized void remove() throws IOException {
        if (this.elementCount == 0) {
            throw new NoSuchElementException();
        }
        if (this.elementCount == 1) {
            writeHeader(this.fileLength, 0, 0, 0);
            this.elementCount = 0;
            this.first = this.last = QueueElement.EMPTY;
            return;
        }
        int newFirstPosition = wrapPosition(this.first.position + ELEMENT_HEADER_LENGTH + this.first.length);
        ringRead(newFirstPosition, 0, ELEMENT_HEADER_LENGTH, this.buffer);
        int length = readInt(this.buffer, 0);
        writeHeader(this.fileLength, this.elementCount - 1, newFirstPosition, this.last.position);
        this.elementCount--;
        this.first = new QueueElement(newFirstPosition, length);
    }

    /** Hands every element, oldest first, to reader. */
    public synchronized void forEach(ElementCallback reader) throws IOException {
        int position = this.first.position;
        for (int i = 0; i < this.elementCount; i++) {
            QueueElement current = readElement(position);
            reader.read(new QueueInputStream(this, current), current.length);
            position = wrapPosition(current.position + ELEMENT_HEADER_LENGTH + current.length);
        }
    }
}
