package app.crash2;

import com.huawei.agconnect.common.api.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream over the data of one QueueFile element, reading the shared random-access file and
 * wrapping positions through wrapPosition so data crossing the file end continues at the wrapped
 * spot. It tracks the next file position and the bytes left in the element, and returns -1 once
 * none remain.
 */
public final class QueueInputStream extends InputStream {
    public int position;
    public int remaining;

    public final QueueFile queueFile;

    public QueueInputStream(QueueFile queueFile, QueueElement queueElement) {
        super();
        this.queueFile = queueFile;
        // element data starts after its 4-byte length header
        this.position = queueFile.wrapPosition(queueElement.position + 4);
        this.remaining = queueElement.length;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        QueueFile queueFile = this.queueFile;
        // Seeks before every byte because the file pointer of the shared file may have been moved
        // by other reads.
        queueFile.raf.seek(this.position);
        int value = queueFile.raf.read();
        position = queueFile.wrapPosition(position + 1);
        remaining--;
        return value;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) {
        QueueFile queueFile = this.queueFile;
        // Rejects a negative offset or count and any range past the end of the buffer.
        if ((offset | count) < 0 || count > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int available = this.remaining;
        if (available > 0) {
            // Caps the read at the bytes left, e.g. asking for 100 with 30 left reads 30.
            if (count > available) {
                count = available;
            }
            try {
                queueFile.ringRead(this.position, offset, count, buffer);
            } catch (Exception e) {
                Logger.e("QueueFile", "read log failed.");
                // A failed ring read is logged and reported as end of stream, leaving position and
                // remaining unchanged.
                return -1;
            }
            this.position = queueFile.wrapPosition(this.position + count);
            this.remaining -= count;
            return count;
        }
        return -1;
    }
}
