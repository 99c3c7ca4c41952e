/*
 * Works on okio buffers at segment level. readUtf8Line consumes one line once the line feed's
 * offset is known. select walks an Options trie across the buffer's circular segment list and
 * returns which option the buffered bytes start with, without consuming them. HEX_DIGITS is a
 * lowercase hex lookup table in byte form. The methods share no state apart from the buffer passed
 * in.
 */
package app.bytes2;

import java.io.EOFException;

import okio.Buffer;
import okio.Options;
import okio.Segment;
import kotlin.text.Charsets;

public abstract class BufferUtils {
    public static final byte[] HEX_DIGITS;

    static {
        // Encoding ASCII digits as UTF-8 yields one byte per digit, so the index equals the nibble
        // value.
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        HEX_DIGITS = bytes;
    }

    /**
     * Expects byteCount to be the offset of the '\n'. The line is read without its terminator, and
     * the terminator is then skipped.
     */
    public static final String readUtf8Line(Buffer source, long byteCount) throws EOFException {
        if (byteCount > 0) {
            long crIndex = byteCount - 1;
            // A '\r' before the newline belongs to the line terminator
            if (source.getByte(crIndex) == 13) {
                String line = source.readString(crIndex, Charsets.UTF_8);
                source.skip(2L);
                return line;
            }
        }
        // With byteCount 0 this returns an empty string and drops only the '\n'.
        String line = source.readString(byteCount, Charsets.UTF_8);
        source.skip(1L);
        return line;
    }

    // Walks the options trie over the buffer's segments. Returns the matched option index,
    // -1 when nothing matches, or -2 when the buffer ends mid-match and triePos is set.
    public static final int select(Buffer source, Options options, boolean triePos) {
        Segment head = source.head;
        if (head == null) {
            return triePos ? -2 : -1;
        }
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        Segment segment = head;
        // Longest option matched so far. It is returned when a later byte fails to match.
        int prefixIndex = -1;
        int trieIndex = 0;
        outer:
        while (true) {
            // Each trie node starts with two ints: a scan or select count, then the option index
            // matched at that point, or -1.
            int valueIndex = trieIndex + 1;
            int[] trie = options.getTrie$okio();
            int scanOrSelect = trie[trieIndex];
            trieIndex += 2;
            int possiblePrefixIndex = trie[valueIndex];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means every buffered byte was consumed by the previous step. The loop
            // stops only after this node's prefix option has been recorded.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: every byte must match in sequence
                int scanEnd = scanOrSelect * -1 + trieIndex;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTrieIndex = trieIndex + 1;
                    if (value != trie[trieIndex]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTrieIndex == scanEnd;
                    // The segments form a circular list, so arriving back at head means the buffer
                    // has run out.
                    if (nextPos == limit) {
                        segment = segment.next;
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        if (segment == head) {
                            if (!scanComplete) {
                                // Data ended partway through a scan, so the code takes the
                                // truncated-input path after the loop.
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTrieIndex];
                        break;
                    }
                    pos = nextPos;
                    trieIndex = nextTrieIndex;
                }
            } else {
                // Select: pick the branch matching the current byte
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                // A positive count gives that many candidate bytes, followed by the same number of
                // next steps in matching order.
                int selectEnd = trieIndex + scanOrSelect;
                while (true) {
                    // No candidate byte matched, so the longest earlier match is the result.
                    if (trieIndex == selectEnd) {
                        return prefixIndex;
                    }
                    if (value == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    trieIndex++;
                }
            }
            // A non-negative step is a final option index. A negative step is the negated trie
            // offset of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            trieIndex = -nextStep;
            pos = nextPos;
        }
        // triePos asks to learn that the input ran out (-2), rather than to accept a shorter
        // prefix match.
        if (triePos) {
            return -2;
        }
        return prefixIndex;
    }
}
