package status;

import android.content.Context;
import android.content.SharedPreferences;

/** The editor of the app's default preferences, where the status loop keeps its counters. */
public final class PrefsEditor {
    private PrefsEditor() {
    }

    public static SharedPreferences.Editor of(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
    }
}
