// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential;

/** An application credential issued by the UCS service; the app reads none of its fields. */
public class Credential {
}
