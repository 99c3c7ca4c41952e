// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.util.Map;

/** A GET request handed to the app's NetworkCapability: URL and headers. */
public class NetworkRequest {
    public final String url;
    public final Map<String, String> headers;

    public NetworkRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
