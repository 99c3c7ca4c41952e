// Stand-in for Huawei riemann location API (not served on Maven Central): only the members this app calls.
package com.huawei.riemann.common.api.location;

/** Supplies the data of one map tile by id. */
public interface CityTileCallback {
    byte[] get(long tileId);
}
