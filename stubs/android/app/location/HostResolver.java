// Stand-in for the Huawei HMS location lite SDK's service address lookup (GRS; not served on Maven
// Central): only the member this app calls.
package app.location;

/** Looks up the address of a Huawei service for a country. */
public final class HostResolver {
    private HostResolver() {
    }

    /**
     * The address of service (key of its entry) for country. This build has no Huawei route
     * service, so there is no address: the result is "".
     */
    public static String resolve(String country, String service, String key) {
        return "";
    }
}
