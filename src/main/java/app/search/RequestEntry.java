package app.search;

import java.io.FileInputStream;

/**
 * One request to the main API: its name (the path under the server base), the app's own
 * "k=v&k=v" parameters, the line it was queued on, and an optional payload sent as the body
 * (bytes, a file stream of {@code length} bytes, or an object the request turns into a body).
 */
public final class RequestEntry {
    public final int line;
    public final String name;
    public final String params;
    public Object payload;
    public final int length;

    public RequestEntry(int line, String name, String params) {
        this.line = line;
        this.name = name;
        this.params = params;
        this.payload = null;
        this.length = -1;
    }

    public RequestEntry(String name, String params, int line, Object payload) {
        this.line = line;
        this.name = name;
        this.params = params;
        this.payload = payload;
        this.length = payload instanceof byte[] ? ((byte[]) payload).length : -1;
    }

    public RequestEntry(String name, String params, int line, FileInputStream input, int length) {
        this.line = line;
        this.name = name;
        this.params = params;
        this.payload = input;
        this.length = length;
    }
}
