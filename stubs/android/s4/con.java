// Stand-in for the Huawei HMS location on-demand network-state handler (minified s4.con; not served on Maven Central): only the members this app calls.
package s4;

/** Keeps the last network state reported to the location SDK. */
public class con {
    public volatile boolean connected;
    public volatile boolean wifi;

    public void i(boolean connected, boolean wifi) {
        this.connected = connected;
        this.wifi = wifi;
    }
}
