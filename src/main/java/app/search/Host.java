package app.search;

/** One server of the main API, as NetInfo keeps them in hosts and currentHosts. */
public interface Host {
    /** The base URL the request names are appended to, ending in '/'. */
    String getUrl();
}
