package app.search;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Host choice for NetInfo: its class lock guards the host failure counts, and isReachable probes a
 * host before NetInfo switches to it.
 */
public abstract class HostSelector {

    /**
     * Whether the base URL answers at all within 5 s: any HTTP status counts as reachable, no reply
     * (no route, refused, timeout) does not.
     */
    public static boolean isReachable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("HEAD");
            connection.setUseCaches(false);
            return connection.getResponseCode() > 0;
        } catch (Throwable e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
