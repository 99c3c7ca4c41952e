package app.bytes;

/**
 * An APP1 segment whose data starts with the XMP signature.
 */
public final class XmpPayload extends BytePayload {

    public XmpPayload(int marker, byte[] markerBytes, byte[] lengthBytes, byte[] data) {
        super(marker, markerBytes, lengthBytes, data);
    }
}
