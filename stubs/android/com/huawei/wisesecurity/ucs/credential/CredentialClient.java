// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential;

/** Client of the UCS credential service; the app only passes it along. */
public class CredentialClient {
}
