// Stand-in for Huawei AGConnect core (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.common.api;

/** Callback of a HiAnalytics sync; the app calls none of its methods. */
public interface HaSyncCallBack {
}
