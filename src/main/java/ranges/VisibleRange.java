package ranges;

/**
 * Item indexes first .. first + count - 1 that are visible.
 */
public class VisibleRange {
    public int first;
    public int count;

    public VisibleRange(int first, int count) {
        this.first = first;
        this.count = count;
    }
}
