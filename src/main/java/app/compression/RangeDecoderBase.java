/*
 * Decodes single bits with adaptive probabilities from a range-coded input, and builds fixed-width
 * symbols from those bits through a bit tree. Subclasses supply the bytes by implementing
 * normalize, which is called before each bit so that range keeps enough precision. Probabilities
 * are 11-bit values out of 2048, and each decoded bit moves its slot 1/32 of the way toward the
 * value just seen.
 */
package app.compression;

import java.io.IOException;
import java.util.Arrays;

public abstract class RangeDecoderBase {
    public int code = 0;
    public int range = 0;

    abstract public void normalize() throws IOException;
    
    public int decodeBit(short[] probs, int index) throws IOException {
        normalize();
        
        short prob = probs[index];
        // Splits the current range by the bit's probability of being 0; range and code are treated
        // as unsigned 32-bit values.
        int bound = (range >>> 11) * prob;
        int bit;
        
        // Unsigned comparison of code and bound.
        if ((code ^ Integer.MIN_VALUE) < (bound ^ Integer.MIN_VALUE)) {
            range = bound;
            // On a 0 the probability rises by 1/32 of its distance to 2048: for example, 1024
            // becomes 1056, and on a 1 below it drops to 992.
            probs[index] = (short) (prob + ((2048 - prob) >>> 5));
            bit = 0;
        } else {
            range -= bound;
            code -= bound;
            probs[index] = (short) (prob - (prob >>> 5));
            bit = 1;
        }
        
        return bit;
    }

    /**
     * With a table length of 2^n, it decodes n bits from the most significant bit down, and slot 0
     * is never used; for example, with length 8 and bits 1, 0, 1 the symbol goes 1, 3, 6, 13 and
     * the method returns 13 - 8 = 5.
     */
    public int decodeBitTree(short[] probs) throws IOException {
        int symbol = 1;
        
        do {
            symbol = decodeBit(probs, symbol) | (symbol << 1);
        } while (symbol < probs.length);
        
        return symbol - probs.length;
    }
    
    public static final void initProbs(short[] probs) {
        // 1024 out of 2048 gives each bit an even chance before any input is seen.
        Arrays.fill(probs, (short) ((1 << 11) / 2));
    }
    
    public RangeDecoderBase(int initialRange, int shift) {
        range = initialRange;
        // The code starts with its low shift bits set; the constructor with no arguments leaves
        // both code and range at 0.
        code = (1 << shift) - 1;
    }
    public RangeDecoderBase() {
    	super();
    }
}
