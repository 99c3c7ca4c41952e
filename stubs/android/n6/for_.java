// Stand-in for the Huawei HMS location Sdm plugin file manager (minified n6.for_; not served on Maven Central): only the members this app calls.
package n6;

import java.io.File;

/** Keeps the libSdm plugin's preferences (a, an x5.case_) and the version read from them (b). */
public class for_ {
    public Object a;
    public String b;

    /** True when the unpacked libSdm library is present. */
    public static boolean a() {
        return new File(m6.do_.a, "libSdm.so").exists();
    }
}
