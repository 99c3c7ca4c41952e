/*
 * Creates one shared holder when the class loads, with its HaBridge built using the tag Crash_TAG.
 */
package app.crash;

import com.huawei.agconnect.common.api.HaBridge;

public final class CrashBridgeHolder {
    public static final CrashBridgeHolder instance;
    public HaBridge bridge;

    static {
        CrashBridgeHolder holder = new CrashBridgeHolder();
        if (null == holder.bridge) {
            holder.bridge = new HaBridge("Crash_TAG");
        }
        instance = holder;
    }
}
