package cdn;

import android.content.Context;

import java.util.HashMap;

import prefs.CdnMetaPrefs;

/**
 * Conditional-request headers for refreshing the credential component from the CDN: the stored
 * ETag and Last-Modified values, so an unchanged file answers 304.
 */
public final class CdnUpdater {
    private CdnUpdater() {
    }

    public static HashMap<String, String> buildHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        String etag = CdnMetaPrefs.getString(context, "ETag_ucscomponent", "");
        if (!etag.isEmpty()) {
            headers.put("If-None-Match", etag);
        }
        String lastModified = CdnMetaPrefs.getString(context, "Last-Modified_ucscomponent", "");
        if (!lastModified.isEmpty()) {
            headers.put("If-Modified-Since", lastModified);
        }
        return headers;
    }
}
