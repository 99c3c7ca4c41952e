package app.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of one type kept in the preferences store "stored_values" (TrackWriter keeps the token of
 * a track it drops under "token" there, apart from the session token in "data"). Only String
 * values are kept; the callers show no other use (a guess at the store).
 */
public final class StoredValue {
    public final Context context;
    public final Class type;

    public StoredValue(Context context, Class type) {
        this.context = context;
        this.type = type;
    }

    public final void put(String key, String value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("stored_values", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }
}
