/*
 * Output stream wrapper that writes integers of a chosen byte width in the byte order given at
 * construction and passes every byte on to the wrapped stream.
 */
package tiff;

import java.io.IOException;
import java.io.OutputStream;

public final class EndianOutputStream extends OutputStream {
   public final int byteOrder;
   public final OutputStream out;

   public EndianOutputStream(OutputStream out, int byteOrder) {
      this.byteOrder = byteOrder;
      this.out = out;
   }

   public final void writeInt(int value, int length) throws IOException {
      int start = 0;
      byte[] bytes = new byte[length];
      int byteOrder = this.byteOrder;
      int index;
      // 77 ('M') is big-endian: most significant byte first
      if (byteOrder == 77) {
         for (index = start; index < length; index++) {
            // Byte index receives bits from (length - index - 1) * 8 upward, so 0x1234 written
            // with length 2 gives 0x12, then 0x34.
            bytes[index] = (byte) (value >> (length - index - 1) * 8 & 255);
         }
      } else {
         for (index = start; index < length; index++) {
            // Any other byteOrder is treated as little-endian: 0x1234 written with length 2 gives
            // 0x34, then 0x12.
            bytes[index] = (byte) (value >> index * 8 & 255);
         }
      }

      this.write(bytes);
   }

   @Override
   public final void write(int b) throws IOException {
      this.out.write(b);
   }
}
