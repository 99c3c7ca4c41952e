/*
 * Base for TIFF parsing that reads two- and four-byte integers from a stream in the current
 * byteOrder, which starts as big-endian and can be changed because the field is public.
 */
package tiff;

import binary.BinaryParser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.sanselan.ImageReadException;

public abstract class TiffReader extends BinaryParser {
   // 77 ('M') stands for big-endian byte order
   public int byteOrder;

   public TiffReader() {
      this.byteOrder = 77;
   }

   public final int readShort(InputStream stream, String message) throws IOException, ImageReadException {
      int byteOrder = this.byteOrder;
      byte[] bytes = new byte[2];
      int read;

      // read may return fewer bytes than requested, so the loop keeps reading until both bytes
      // have arrived; end of stream or a read without progress raises IOException with the
      // caller's message.
      for (int offset = 0; offset < 2; offset += read) {
         read = stream.read(bytes, offset, 2 - offset);
         if (read < 1) {
            throw new IOException(message);
         }
      }

      return BinaryParser.toShort(bytes, 0, byteOrder);
   }

   public final int readInt(InputStream stream) throws IOException {
      int byteOrder = this.byteOrder;
      byte[] bytes = new byte[4];
      int read;

      // Same loop for four bytes, with a fixed message.
      for (int offset = 0; offset < 4; offset += read) {
         read = stream.read(bytes, offset, 4 - offset);
         if (read < 1) {
            throw new IOException("Not a Valid TIFF File");
         }
      }

      return BinaryParser.toInt(bytes, 0, byteOrder);
   }
}
