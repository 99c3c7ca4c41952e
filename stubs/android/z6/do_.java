// Stand-in for the Huawei HMS location VDR load-result callback (minified z6.do_; not served on Maven Central): only the members this app calls.
package z6;

/** Told whether the VDR native library is ready to load. */
public interface do_ {
    void handleLoadResult(boolean loaded);
}
