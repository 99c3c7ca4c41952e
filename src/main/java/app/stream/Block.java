/*
 * Links chunks of bytes read from a StreamBlockSource into a chain that several streams can walk,
 * and also offers a second, map-configured form with list fields.
 */
package app.stream;

import java.util.ArrayList;
import java.util.Map;

public final class Block {
    public final Object data;
    /**
     * The following block in the chain, stored once it has been read.
     */
    public Object next;
    public Object source;
    /**
     * Set once the source has been asked for the next block, so that a null next means the end and
     * is not requested again.
     */
    public boolean nextFetched;
    
    public Block(StreamBlockSource source, byte[] data) {
        super();
        this.source = source;
        this.data = data;
    }

    // Options form: READ_THUMBNAILS defaults to true when the map does not set it.
    public Block(Map params) {
        data = new ArrayList();
        next = new ArrayList();
        boolean b = true;
        if (params != null && params.containsKey("READ_THUMBNAILS")) {
            // Only Boolean.TRUE enables the flag; any other value found under the key, including
            // null, disables it.
            b = Boolean.TRUE.equals(params.get("READ_THUMBNAILS"));
        }
        nextFetched = b;
    }
}
