// Stand-in for Huawei wisesecurity kfs/ucs (not served on Maven Central): only the members this app calls.
package com.huawei.wisesecurity.ucs.credential.outer;

import java.util.List;
import java.util.Map;

/** Status code, headers (lower-case names) and body of a NetworkCapability response. */
public class NetworkResponse {
    public final int code;
    public final Map<String, List<String>> headers;
    public final String body;

    public NetworkResponse(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
