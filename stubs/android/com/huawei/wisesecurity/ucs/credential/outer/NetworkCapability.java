// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.io.IOException;

/** Transport the app supplies to the UCS credential code. */
public interface NetworkCapability {
    NetworkResponse get(NetworkRequest request) throws IOException;
}
