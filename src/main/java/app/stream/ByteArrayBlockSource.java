/*
 * Serves blocks, streams and the length from a byte array it holds, without copying the array
 * until a block is requested.
 */
package app.stream;

import app.util.AppHelpers;
import app.ui.Utils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteArrayBlockSource extends BlockSource {
    public final byte[] data;

    @Override
    public final byte[] readBlock(int start, int size) throws IOException {
        final byte[] data = this.data;
        // Rejects a range running past the array, for example start 8 and size 4 on 10 bytes, with
        // a message that gives all three numbers.
        if (start + size > data.length) {
            throw new IOException(Utils2.appendIntString(AppHelpers
                    .buildMixed("Could not read block (block start: ", start,
                            ", block length: ", size, ", data length: "), data
                    .length, ")."));
        }
        // The caller gets a copy, so changing it leaves the source array unchanged.
        byte[] blockData = new byte[size];
        System.arraycopy(data, start, blockData, 0, size);
        return blockData;
    }
    
    @Override
    final public InputStream openStream() {
        // Each call returns an independent stream that starts at the first byte.
        return new ByteArrayInputStream(data);
    }

    @Override
    final public long length() {
        return data.length;
    }
    
    public ByteArrayBlockSource(byte[] dataBytes) {
        super();
        this.data = dataBytes;
    }
}
