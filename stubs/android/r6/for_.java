// Stand-in for the Huawei HMS location tile data object (minified r6.for_; not served on Maven Central): only the members this app calls.
package r6;

import java.util.List;

/** The tiles read for one tile file, saved as JSON. */
public class for_ {
    public final String name;
    public final List<Object> tiles;

    public for_(String name, List<Object> tiles) {
        this.name = name;
        this.tiles = tiles;
    }
}
