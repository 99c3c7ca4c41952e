package app.ui4;

import java.io.File;
import java.util.HashMap;

/**
 * The roots of one FileProvider authority, as FileProviderRoots read them from its paths XML:
 * each root's name (the first segment of a content URI) mapped to its canonical folder.
 */
public final class RootMap {
    public final String authority;
    public final HashMap<String, File> roots = new HashMap<>();

    public RootMap(String authority) {
        this.authority = authority;
    }
}
