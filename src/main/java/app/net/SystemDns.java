package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

/**
 * Host resolver backed by the platform, with an authenticator that never answers challenges.
 */
public final class SystemDns implements okhttp3.Dns, DefaultDns, okhttp3.Authenticator {

    public static final SystemDns INSTANCE = new SystemDns();

    /** Resolves all addresses of the host; a NullPointerException from the platform is reported as an UnknownHostException. */
    public List resolve(String hostname) {
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(hostname)");
                return ArraysKt.toList(allByName);
            } catch (NullPointerException e) {
                UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                // The original NullPointerException is kept as the cause.
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable thrown) {
            // Any throwable, including UnknownHostException, propagates unchanged rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override public List lookup(String hostname) {
        return resolve(hostname);
    }

    @Override public okhttp3.Request authenticate(okhttp3.Route route, okhttp3.Response response) {
        // response must be non-null even though no credentials are ever produced.
        Intrinsics.checkNotNullParameter(response, "response");
        /** No authentication mechanism. */
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
