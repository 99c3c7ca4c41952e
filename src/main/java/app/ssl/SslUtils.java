package app.ssl;

/**
 * The order in which the web screens look at the errors of an SslError (WebPageActivity
 * .handleSslError): the SslError codes, made on first use.
 */
public final class SslUtils {
    public static int[] errorOrder;

    private SslUtils() {
    }
}
