/*
 * Base type for bodies that append their bytes to a ByteArrayOutputStream; StreamBody is one
 * implementation.
 */
package app.bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class WritableBody {

    public abstract void write(ByteArrayOutputStream output) throws IOException;
}
