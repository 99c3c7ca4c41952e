// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.locationSdk;

/** HMS location client tasks. Without an HMS location service they have nothing to do. */
public final class j0_2 {
    private j0_2() {
    }

    /** Removes the updates of request; none were registered. */
    public static void f(k0_2 request) {
    }

    /** Releases the client's service binding; none was made. */
    public static void e() {
    }
}
