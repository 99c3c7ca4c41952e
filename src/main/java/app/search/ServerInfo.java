package app.search;

/**
 * A server of the main API named by its base URL (ServerConfig.dsUrls, or a base from the "hello"
 * reply). Two entries with the same URL are equal, so ApiRequester.syncServers only replaces its
 * snapshot when the list really changed.
 */
public class ServerInfo implements Host {
    public final String url;

    public ServerInfo(String url) {
        this.url = url;
    }

    /** A server known by its name rather than a URL (NamedDelegate): its url is "". */
    protected ServerInfo() {
        this("");
    }

    /** The server's name: its URL unless a subclass names it. */
    public String getName() {
        return url;
    }

    /** The lock a subclass keeps to let one request at a time reach the server; null here. */
    public kotlinx.coroutines.sync.Mutex getDelegate() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ServerInfo && url.equals(((ServerInfo) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
