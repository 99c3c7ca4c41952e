package binary;

/**
 * Reads numbers from bytes in a given byte order: 77 ('M') big-endian, 73 ('I') little-endian.
 */
public abstract class BinaryParser {

   public static int toShort(byte[] bytes, int start, int byteOrder) {
      int b0 = bytes[start] & 0xff;
      int b1 = bytes[start + 1] & 0xff;
      return byteOrder == 77 ? (b0 << 8) | b1 : (b1 << 8) | b0;
   }

   public static int toInt(byte[] bytes, int start, int byteOrder) {
      int b0 = bytes[start] & 0xff;
      int b1 = bytes[start + 1] & 0xff;
      int b2 = bytes[start + 2] & 0xff;
      int b3 = bytes[start + 3] & 0xff;
      return byteOrder == 77 ? (b0 << 24) | (b1 << 16) | (b2 << 8) | b3 : (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
   }
}
