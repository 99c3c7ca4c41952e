package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file of the credential component's CDN data (ETag, Last-Modified, query time,
 * file path).
 */
public final class CdnMetaPrefs {
    public static final String PREFS_NAME = "ucs_cdn_meta";

    private CdnMetaPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
