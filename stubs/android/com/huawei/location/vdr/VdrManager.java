// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.vdr;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Vehicle dead reckoning manager. It keeps the current satellite ephemeris from ephProvider and
 * flags when a new one must be passed to the (absent) native VDR engine.
 */
public class VdrManager {
    public final w6.if_ ephProvider = new w6.if_();
    public Object currentEphemeris;
    public long ephExpiredTime;
    public final AtomicBoolean updateEphemeris = new AtomicBoolean(false);
}
