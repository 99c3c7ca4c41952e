/*
 * Adds a name and an enabled flag to an Extent's start and end pair.
 */
package app.ui4;

public final class NamedExtent extends Extent {
    public String name;
    public boolean enabled;

    public NamedExtent(String name, int start, int end, boolean enabled) {
        super(start, end);
        this.enabled = enabled;
        this.name = name;
    }
}
