package helpers;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import prefs.CdnMetaPrefs;

/**
 * Holds the credential component (the JWS file body) in memory.
 */
public final class CredentialComponent {
    public static volatile String component;

    private CredentialComponent() {
    }

    public static void saveComponent(Context context, String body) {
        component = body;
    }

    /**
     * Reloads the component from the file whose path was stored under "ucscomponent.jws"; a
     * missing or unreadable file leaves the held component as it is.
     */
    public static void refreshComponent(Context context) {
        String path = CdnMetaPrefs.getString(context, "ucscomponent.jws", null);
        if (path == null) return;
        try {
            component = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes.clone();
    }
}
