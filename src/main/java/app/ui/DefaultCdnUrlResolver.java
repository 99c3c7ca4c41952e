package app.ui;

/**
 * Builds the address of a component file on the CDN: base/component/file.
 */
public final class DefaultCdnUrlResolver {
    public final String baseUrl;

    public DefaultCdnUrlResolver(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String resolve(String component, String file) {
        return baseUrl + "/" + component + "/" + file;
    }
}
