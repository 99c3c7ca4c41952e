/*
 * Extends RecordBase with an index, a label, a size and a suffix, all fixed at construction, while
 * the first five constructor arguments go straight to the base constructor.
 */
package app.search;

public final class PagedRecord extends RecordBase {
    public PagedRecord(long parent, String src, String udid, String name, String[] tokens, int i, String udid2, int size, String str) {
        super(parent, src, udid, name, tokens);
        this.index = i;
        this.label = udid2;
        this.size = size;
        this.suffix = str;
    }

    public final int index;
    public final String label;
    public final int size;
    public final String suffix;
}
