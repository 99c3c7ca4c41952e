package app.net;

/**
 * The LZMA decoder's state number (0 to 11): below 7 the last symbol was a literal, from 7 on a
 * match, a long repeat or a short repeat (see lzma.LzmaDecoder).
 */
public final class RequestBodies {
    public int value;
}
