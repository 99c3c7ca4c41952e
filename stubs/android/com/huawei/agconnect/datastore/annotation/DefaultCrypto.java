// Stand-in for Huawei AGConnect datastore (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.datastore.annotation;

/** Marker for the default (plain) value encoding of SharedPrefUtil. */
public final class DefaultCrypto {
    private DefaultCrypto() {
    }
}
