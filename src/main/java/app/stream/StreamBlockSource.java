/*
 * Reads an input stream in chunks of up to 1024 bytes into a chain of Blocks that starts at
 * firstBlock, so the data can be read from the start again and again by BlockInputStreams.
 * readBlock and length each open a new stream from the start and walk the chain, reading more from
 * the input only when the chain runs out. Every block that has been read stays reachable from
 * firstBlock.
 */
package app.stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamBlockSource extends BlockSource {
    public final BufferedInputStream input;
    public Long knownLength;
    public byte[] chunkBuffer;
    public Block firstBlock;

    @Override
    final public byte[] readBlock(int offset, int length) throws IOException {
        BlockInputStream stream = new BlockInputStream(this);
        // Skipping uses InputStream's default behaviour, which reads and discards through this
        // stream's read, so the skipped blocks are fetched and cached as well.
        stream.skip(offset);
        byte[] data = new byte[length];
        int pos = 0;
        do {
            final int read = stream.read(data, pos, length - pos);
            // Reads are repeated, because each read stops at a block boundary; running out of data
            // before length bytes throws.
            if (read < 1) {
                throw new IOException("Could not read block.");
            }
            pos += read;
        } while (pos < length);
        return data;
    }
    
    @Override
    final public InputStream openStream() {
        return new BlockInputStream(this);
    }
    
    @Override
    final public long length() throws IOException {
        // The length is computed once by walking the whole chain in steps of 1024 bytes and is
        // cached after that.
        if (knownLength != null)
            return ((Number) knownLength).longValue();
        BlockInputStream stream = new BlockInputStream(this);
        long length = 0;
        do {
            final long skipped = stream.skip(0x400);
            if (skipped <= 0) break;
            length += skipped;
        } while (true);
        knownLength = length;
        return length;
    }

    public final Block readNextBlock() throws IOException {
        if (chunkBuffer == null) {
            chunkBuffer = new byte[0x400];
        }
        final int read = input.read(chunkBuffer);
        // A read of zero or fewer bytes ends the chain; a short read still makes a block, and
        // reading continues after it.
        if (read < 1) return null;
        // A partial chunk is copied to an exact-size array, so chunkBuffer stays free for reuse on
        // the next call.
        if (read < 0x400) {
            final byte[] data = new byte[read];
            System.arraycopy(chunkBuffer, 0, data, 0, read);
            return new Block(this, data);
        }
        // A full chunk hands its buffer over to the block.
        final byte[] buf = chunkBuffer;
        // Because the block now owns the array, the next call allocates a new buffer instead of
        // overwriting this block's bytes.
        chunkBuffer = null;
        Block block = new Block(this, buf);
        return block;
    }
    
    public StreamBlockSource(InputStream stream) {
        super();
        this.input = new BufferedInputStream(stream);
    }
}
