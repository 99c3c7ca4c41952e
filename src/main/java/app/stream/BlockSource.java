/*
 * Abstract source of binary data that can be read as whole blocks at an offset, opened as a
 * stream, or measured.
 */
package app.stream;

import org.apache.sanselan.common.BinaryFileFunctions;

import java.io.IOException;
import java.io.InputStream;

public abstract class BlockSource extends BinaryFileFunctions {
    /**
     * Final and initialised to null, so it is null for every subclass.
     */
    public final String name = null;

    abstract public byte[] readBlock(int offset, int numBytes) throws IOException;
    
    abstract public InputStream openStream();

    abstract public long length() throws IOException;
}
