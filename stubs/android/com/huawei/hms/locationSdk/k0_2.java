// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.locationSdk;

/** HMS location request holder handed to j0_2.f; carries nothing here. */
public class k0_2 {
}
