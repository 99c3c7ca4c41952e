// Stand-in for Huawei AGConnect datastore (not served on Maven Central): only the members this app calls.
package com.huawei.agconnect.datastore.core;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

/**
 * Typed reads of the application's SharedPreferences. Values are stored plainly; the crypto
 * class argument only names the encoding.
 */
public final class SharedPrefUtil {
    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();

    private SharedPrefUtil() {
    }

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    /** The stored value, or defValue when the key is absent, of another type or no app runs. */
    public Object get(String fileName, String key, Class<?> type, Object defValue, Class<?> crypto) {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return defValue;
        }
        SharedPreferences prefs = app.getSharedPreferences(fileName, 0);
        if (!prefs.contains(key)) {
            return defValue;
        }
        try {
            if (type == Boolean.class) {
                return prefs.getBoolean(key, false);
            } else if (type == Integer.class) {
                return prefs.getInt(key, 0);
            } else if (type == Long.class) {
                return prefs.getLong(key, 0L);
            } else if (type == Float.class) {
                return prefs.getFloat(key, 0f);
            } else if (type == String.class) {
                return prefs.getString(key, null);
            }
        } catch (ClassCastException e) {
            // A value stored with another type counts as absent.
        }
        return defValue;
    }
}
