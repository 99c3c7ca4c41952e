// Stand-in for Huawei AGConnect Crash (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.crash;

/** Crash service interface; the app declares no members of it. */
public interface ICrash {
}
