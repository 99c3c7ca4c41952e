// Stand-in for a Huawei HMS location SDK file utility (minified x5.con; not served on Maven Central): only the members this app calls.
package x5;

import java.io.File;
import java.io.IOException;

public final class con {
    private con() {
    }

    /** The canonical form of path, or path itself when it cannot be resolved. */
    public static String E(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }
}
