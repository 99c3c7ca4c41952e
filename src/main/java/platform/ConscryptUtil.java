/*
 * Reports OkHttp's Conscrypt support flag and whether the loaded Conscrypt version is at least
 * 2.1.0.
 */
package platform;

import org.conscrypt.Conscrypt;

public abstract class ConscryptUtil {
    /**
     * Exposes OkHttp's cached Conscrypt support flag without querying the library again.
     */
    public static boolean isFlagEnabled() {
        return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported();
    }

    public static boolean isSupportedConscrypt() {
        Conscrypt.Version version = Conscrypt.version();
        // Example: 2.5.x passes because minor 5 > 1, 1.9.x fails on the major, and 2.1.x passes
        // for any non-negative patch.
        if (version.major() != 2) {
            return version.major() > 2;
        }
        if (version.minor() != 1) {
            return version.minor() > 1;
        }
        return version.patch() >= 0;
    }
}
