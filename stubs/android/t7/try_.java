// Stand-in for Huawei wisesecurity kfs signing (minified t7; not served on Maven Central): only the members this app calls.
package t7;

/** Verifies signatures; the app only passes handlers along. */
public interface try_ {
}
