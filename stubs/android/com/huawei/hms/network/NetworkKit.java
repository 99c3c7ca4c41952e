// Stand-in for Huawei HMS Core (not served on Maven Central): only the members this app calls.
package com.huawei.hms.network;

/** HMS network kit; the app only subclasses its init callback. */
public abstract class NetworkKit {
    /** Result of the asynchronous kit initialisation; HMS network kit is never initialised here. */
    public abstract static class Callback {
        public void onResult(boolean status) {
        }
    }
}
