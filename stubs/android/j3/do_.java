// Stand-in for the Huawei AGConnect options loader (minified j3.do_; not served on Maven Central): only the members this app calls.
package j3;

import android.content.Context;

/** AGConnect options of an application: its package name. */
public class do_ {
    public final String packageName;

    public do_(String packageName) {
        this.packageName = packageName;
    }

    /** Options read from context. There is no agconnect-services.json, so only the package is known. */
    public static do_ d(Context context) {
        return new do_(context.getPackageName());
    }
}
