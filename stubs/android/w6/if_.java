// Stand-in for the Huawei HMS location VDR ephemeris provider (minified w6.if_; not served on Maven Central): only the members this app calls.
package w6;

/**
 * Source of satellite ephemeris data. The Huawei ephemeris server is not reachable here, so no
 * ephemeris is ever obtained.
 */
public class if_ {
    /** The newest ephemeris, or null when none could be fetched. */
    public Object e() {
        return null;
    }

    /** Expiry time (ms since the epoch) of a freshly fetched ephemeris: two hours from now. */
    public static long b() {
        return System.currentTimeMillis() + 2 * 60 * 60 * 1000L;
    }
}
