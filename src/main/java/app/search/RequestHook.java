package app.search;

import okhttp3.Request;

/**
 * Lets a request's owner adjust the OkHttp request performBinaryRequest builds: the HTTP method
 * and, last of all, anything set on the builder. Both default to leaving the request as it is.
 */
public interface RequestHook {
    /** The HTTP method to use instead of the default (POST with a body, GET without); null or "" keeps it. */
    default String method() {
        return null;
    }

    /** Called after the body and headers are set, so it can replace them. */
    default void applyTo(Request.Builder builder) {
    }
}
