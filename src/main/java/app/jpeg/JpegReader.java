package app.jpeg;

/**
 * Constants of the JPEG reader.
 */
public final class JpegReader {
    /** The first bytes of an XMP APP1 segment ("http", of "http://ns.adobe.com/xap/1.0/"). */
    public static final byte[] XMP_SIGNATURE = {'h', 't', 't', 'p'};

    private JpegReader() {
    }
}
