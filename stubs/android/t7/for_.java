// Stand-in for Huawei wisesecurity kfs signing (minified t7; not served on Maven Central): only the members this app calls.
package t7;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/** Hands out sign and verify handlers for one key pair. */
public interface for_ {
    new_ getSignHandler() throws CryptoException;

    try_ getVerifyHandler() throws CryptoException;
}
