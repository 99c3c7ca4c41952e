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
