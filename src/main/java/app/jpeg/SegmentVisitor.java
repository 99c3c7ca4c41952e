package app.jpeg;

import java.io.InputStream;

/**
 * Receives the pieces of a JPEG file in order: each marker segment, then the image data stream.
 * Returning false stops the walk.
 */
public interface SegmentVisitor {
    boolean visitSegment(int marker, byte[] markerBytes, byte[] lengthBytes, byte[] data);

    boolean visitStream(InputStream stream, byte[] bytes);
}
