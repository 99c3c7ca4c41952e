// Stand-in for the Huawei AGConnect default options (minified m3.do_; not served on Maven Central): only the members this app calls.
package m3;

/** Default AGConnect configuration; the app reads none of its values. */
public class do_ {
}
