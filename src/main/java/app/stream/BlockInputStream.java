/*
 * Reads bytes sequentially across a StreamBlockSource's chain of blocks, fetching blocks lazily
 * and caching each one in the chain. The first block is stored in the source and each following
 * block in its predecessor, so every stream over the same source replays the same bytes while the
 * underlying input is read only once.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;

public final class BlockInputStream extends InputStream {
    public final StreamBlockSource source;
    public int offset;
    public Block currentBlock;
    /**
     * Marks that the first block was taken, so that a null currentBlock afterwards means the end
     * of the data.
     */
    public boolean firstFetched;

    @Override
    public final int read() throws IOException {
        if (currentBlock == null) {
            if (firstFetched) return -1;
            if (source.firstBlock == null) {
                source.firstBlock = source.readNextBlock();
            }
            currentBlock = source.firstBlock;
            firstFetched = true;
        }
        // An exhausted block is left for its successor, which is read from the source at most once
        // and then cached.
        if ((currentBlock != null) && (offset >= ((byte[]) currentBlock.data).length)) {
            Block block = currentBlock;
            Block next = (Block) block.next;
            if (next == null && !block.nextFetched) {
                block.nextFetched = true;
                next = ((StreamBlockSource) block.source).readNextBlock();
                block.next = next;
            }
            currentBlock = next;
            offset = 0;
        }
        {
            Block block = currentBlock;
            if (block == null) return -1;
            final int off = offset;
            final byte[] data = (byte[]) block.data;
            if (off >= data.length) return -1;
            offset = off + 1;
            // Masked with 0xFF so that bytes come back as 0 to 255, keeping -1 free for the end of
            // the data.
            return data[off] & 0xFF;
        }
    }

    @Override
    public final int read(byte[] buffer, int off, int length) throws IOException {
        if (buffer == null) {
            throw new NullPointerException();
        }
        // Checks the arguments the same way InputStream.read does, including off + length
        // overflowing to a negative value.
        if (off < 0 || off > buffer.length
                || length < 0 || off + length > buffer.length
                || off + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return 0;
        }

        if (currentBlock == null) {
            if (firstFetched) return -1;
            if (source.firstBlock == null) {
                source.firstBlock = source.readNextBlock();
            }
            currentBlock = source.firstBlock;
            firstFetched = true;
        }
        if ((currentBlock != null) && (offset >= ((byte[]) currentBlock.data).length)) {
            Block block = currentBlock;
            Block next = (Block) block.next;
            if (next == null && !block.nextFetched) {
                block.nextFetched = true;
                next = ((StreamBlockSource) block.source).readNextBlock();
                block.next = next;
            }
            currentBlock = next;
            offset = 0;
        }
        {
            Block block = currentBlock;
            if (block == null) return -1;
            final int opos = offset;
            final byte[] data = (byte[]) block.data;
            if (opos >= data.length) return -1;
            // Copies only from the current block, so a read can return fewer bytes than asked even
            // when more blocks follow: for example, a 1024-byte block at offset 1000 yields 24
            // bytes for a request of 100.
            final int size = Math.min(length, data.length - opos);
            System.arraycopy((byte[]) currentBlock.data, offset, buffer, off, size);
            offset += size;
            return size;
        }
    }

    public BlockInputStream(StreamBlockSource source) {
        this.source = source;
    }
}
