// Stand-in for Huawei wisesecurity kfs signing (minified t7; not served on Maven Central): only the members this app calls.
package t7;

/** Signature algorithm settings of a signer. */
public class Int {
}
