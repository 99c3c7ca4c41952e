package app.bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One JPEG segment kept as read: its marker, the marker bytes, the length bytes and the data.
 * write puts the three byte arrays back in that order.
 */
public class BytePayload extends WritableBody {
    public final int marker;
    public final byte[] markerBytes;
    public final byte[] lengthBytes;
    public final byte[] data;

    public BytePayload(int marker, byte[] markerBytes, byte[] lengthBytes, byte[] data) {
        this.marker = marker;
        this.markerBytes = markerBytes;
        this.lengthBytes = lengthBytes;
        this.data = data;
    }

    @Override
    public void write(ByteArrayOutputStream output) throws IOException {
        output.write(this.markerBytes);
        output.write(this.lengthBytes);
        output.write(this.data);
    }
}
