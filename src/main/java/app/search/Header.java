/*
 * Plain holder of an offset plus count, limit, kind, level and mode, all starting at zero.
 */
package app.search;

public final class Header {
    public Header() {
        super();
    }

    public long offset;

    public int count;
    public int limit;
    public short kind;
    public short level;
    public short mode;
}
