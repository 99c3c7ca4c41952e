package app.search;

/** The headers of a request that carries the session cookie of a captive page (see NetInfo). */
public class SessionBody extends RequestBody {
    public SessionBody(String cookie) {
        this.cookie = cookie;
    }
}
