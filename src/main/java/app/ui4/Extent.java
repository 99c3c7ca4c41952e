/*
 * Holds a start and end integer pair, which NamedExtent extends.
 */
package app.ui4;

public class Extent {
    public int end;
    public int start;

    public Extent(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
