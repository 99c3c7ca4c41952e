// Stand-in for the Huawei HMS location Vdr plugin file manager (minified y6.if_; not served on Maven Central): only the members this app calls.
package y6;

import java.io.File;

/**
 * Keeps the libVdr plugin's preferences (a), the version read from them (b) and the callback told
 * whether the library can be loaded (c).
 */
public class if_ {
    public x5.case_ a;
    public String b;
    public z6.do_ c;

    /** True when the unpacked libVdr library is present. */
    public static boolean a() {
        return new File(a7.do_.a, "libVdr.so").exists();
    }
}
