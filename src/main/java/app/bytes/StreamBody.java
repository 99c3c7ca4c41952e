/*
 * Serialises a body made of a fixed byte prefix followed by everything an input stream yields, and
 * appends both to a ByteArrayOutputStream.
 */
package app.bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamBody extends WritableBody {
    public final byte[] prefix;
    public final InputStream input;

    public StreamBody(InputStream input, byte[] prefix) {
        this.prefix = prefix;
        this.input = input;
    }

    @Override
    public final void write(ByteArrayOutputStream output) throws IOException {
        output.write(prefix);
        // Copies in 1024-byte chunks until read returns a non-positive count, then closes the
        // stream and ignores any failure to close it.
        byte[] buffer = new byte[1024];
        InputStream input;
        while (true) {
            input = this.input;
            int read = input.read(buffer);
            if (read <= 0) {
                break;
            }
            output.write(buffer, 0, read);
        }
        try {
            input.close();
        } catch (Exception e) {}
    }
}
