/*
 * Rewrites the branch-target fields of machine instructions in a byte buffer in place, using one
 * of four instruction layouts chosen by filterType. Each call to code scans aligned windows and
 * converts each instruction that matches the layout's bit pattern. It uses position as the address
 * of buf[off], then advances position by the bytes it consumed. Because of that running address, a
 * stream can be fed through in successive calls and its addresses stay continuous.
 */
package app.search;

public final class BranchConverter implements org.tukaani.xz.simple.SimpleFilter {
    /**
     * Builds a decoder whose starting position is a bias added to each instruction's offset: 4 for
     * filter type 2 and 8 for every other type.
     */
    public BranchConverter(int filter) {
        this.filterType = filter;
        this.isEncoder = false;
        if (filter != 2) {
            this.position = 8;
        } else {
            this.position = 4;
        }
    }

    /**
     * Builds a decoder with no position bias; the second argument is not used.
     */
    public BranchConverter(int filter, int ignored) {
        this.filterType = filter;
        this.isEncoder = false;
        this.position = 0;
    }

    /**
     * Uses the default layout (filterType 0) with a starting position and direction given by the
     * caller.
     */
    public BranchConverter(int position, boolean isEncoder) {
        this.filterType = 0;
        this.position = position;
        this.isEncoder = isEncoder;
    }

    // converts relative branch targets to absolute ones when encoding and back when decoding
    @Override
    public final int code(byte[] buf, int off, int len) {
        int i = this.filterType;
        boolean isEncoder = this.isEncoder;
        // end is the last index where a whole 4-byte window still fits. If len is below 4, end is
        // below off, no loop runs and 0 is returned, leaving those bytes for a later call.
        int end = (off + len) - 4;
        int pos;
        int done;
        switch (i) {
            case 1:
                for (pos = off; pos <= end; pos += 4) {
                    // Matches a little-endian word whose top byte is 235; its low 24 bits are a
                    // word offset, shifted left 2 to get bytes. Example: bytes 01 00 00 EB at pos
                    // 0 with position 8 give src 4 and pc 8, and encoding stores (4+8)>>>2 = 3 in
                    // the low byte.
                    if ((buf[pos + 3] & 255) == 235) {
                        int src = (((buf[pos + 2] & 255) << 16) | ((buf[pos + 1] & 255) << 8) | (buf[pos] & 255)) << 2;
                        int pc = this.position + pos - off;
                        int dest = isEncoder ? pc + src : src - pc;
                        buf[pos + 2] = (byte) (dest >>> 18);
                        buf[pos + 1] = (byte) (dest >>> 10);
                        buf[pos] = (byte) (dest >>> 2);
                    }
                }
                // done counts only whole windows: with off 0 and len 10, pos stops at 8, so 8 is
                // returned and the last 2 bytes wait for the next call.
                done = pos - off;
                this.position += done;
                return done;
            case 2:
                // Steps 2 bytes at a time, looking for a pair of 16-bit halves whose high bytes
                // carry the 240 and 248 tags; together they hold a 22-bit halfword offset.
                for (pos = off; pos <= end; pos += 2) {
                    byte b1 = buf[pos + 1];
                    if ((b1 & 248) == 240) {
                        byte b3 = buf[pos + 3];
                        if ((b3 & 248) == 248) {
                            int src = (((b1 & 7) << 19) | ((buf[pos] & 255) << 11) | ((b3 & 7) << 8) | (buf[pos + 2] & 255)) << 1;
                            int pc = this.position + pos - off;
                            int dest = isEncoder ? pc + src : src - pc;
                            buf[pos + 1] = (byte) (240 | ((dest >>> 20) & 7));
                            buf[pos] = (byte) (dest >>> 12);
                            buf[pos + 3] = (byte) (((dest >>> 9) & 7) | 248);
                            buf[pos + 2] = (byte) (dest >>> 1);
                            // Skips the second half of a converted pair so it is not tested as the
                            // start of another pair.
                            pos += 2;
                        }
                    }
                }
                done = pos - off;
                this.position += done;
                return done;
            case 3:
                for (pos = off; pos <= end; pos += 4) {
                    byte b0 = buf[pos];
                    // Matches a big-endian word whose top six bits are 010010 and whose low two
                    // bits are 01; the offset bits in between are already in bytes because the low
                    // two bits are masked off.
                    if ((b0 & 252) == 72) {
                        byte b3 = buf[pos + 3];
                        if ((b3 & 3) == 1) {
                            int src = ((b0 & 3) << 24) | ((buf[pos + 1] & 255) << 16) | ((buf[pos + 2] & 255) << 8) | (b3 & 252);
                            int pc = this.position + pos - off;
                            int dest = isEncoder ? pc + src : src - pc;
                            buf[pos] = (byte) (((dest >>> 24) & 3) | 72);
                            buf[pos + 1] = (byte) (dest >>> 16);
                            buf[pos + 2] = (byte) (dest >>> 8);
                            // Keeps the two flag bits of the last byte.
                            buf[pos + 3] = (byte) ((buf[pos + 3] & 3) | dest);
                        }
                    }
                }
                done = pos - off;
                this.position += done;
                return done;
            default:
                for (pos = off; pos <= end; pos += 4) {
                    byte b0 = buf[pos];
                    // Matches a big-endian word whose top two bits are 01 and whose bits 22 to 29
                    // are all 0 (first byte 64) or all 1 (first byte 127).
                    if (b0 == 64 && (buf[pos + 1] & 192) == 0 || b0 == 127 && (buf[pos + 1] & 192) == 192) {
                        int src = (((b0 & 255) << 24) | ((buf[pos + 1] & 255) << 16) | ((buf[pos + 2] & 255) << 8) | (buf[pos + 3] & 255)) << 2;
                        int pc = this.position + pos - off;
                        int dest = isEncoder ? pc + src : src - pc;
                        // Repacks the result: bits 2 to 23 of dest become the low 22 bits, bit 24
                        // of dest is copied into bits 22 to 29, and bit 30 is set, so the word
                        // again has the shape tested above.
                        dest = ((dest >>> 2) & 0x3fffff) | (((0 - ((dest >>> 24) & 1)) << 22) & 0x3fffffff) | 0x40000000;
                        buf[pos] = (byte) (dest >>> 24);
                        buf[pos + 1] = (byte) (dest >>> 16);
                        buf[pos + 2] = (byte) (dest >>> 8);
                        buf[pos + 3] = (byte) dest;
                    }
                }
                done = pos - off;
                this.position += done;
                return done;
        }
    }

    /**
     * Picks the layout: 1, 2 and 3 have their own cases, and any other value takes the default
     * case.
     */
    public final int filterType;

    public final boolean isEncoder;

    /**
     * Address that the next call assigns to buf[off], including the constructor's bias.
     */
    public int position;
}
