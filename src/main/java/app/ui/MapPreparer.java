package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import app.credential.ResourceProvider;
import app.taskapi.SuccessListener;

/**
 * Which constructor ran decides the role. kind 2 (Context, name) reads configuration strings from
 * the app's string resources named name_key, as the credential SDK's resource reader. (payload,
 * mode) is a deferred action for TaskRunner kind 7: mode 19 switches a ToggleTarget off, other
 * modes run a PendingAction; mode 4 is the listener told when a crash report was sent.
 */
public final class MapPreparer implements ResourceProvider, SuccessListener {
    public final int kind;
    public final int mode;
    public final Object payload;
    public final Context context;
    public final String name;

    public MapPreparer(Context context, String name, int kind) {
        this.kind = kind;
        this.mode = 0;
        this.payload = null;
        this.context = context;
        this.name = name;
    }

    public MapPreparer(Object payload, int mode) {
        this.kind = 0;
        this.mode = mode;
        this.payload = payload;
        this.context = null;
        this.name = null;
    }

    /** The string resource name_key, or null when there is none. */
    public final String readValue(String key) {
        if (this.context == null) {
            return null;
        }
        Resources resources = this.context.getResources();
        String resourceName = this.name == null ? key : this.name + "_" + key;
        int id = resources.getIdentifier(resourceName, "string", this.context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public final String getValueOrDefault(String key, String defaultValue) {
        String value = readValue(key);
        return value != null ? value : defaultValue;
    }

    /** The credential SDK configuration: the value under "config", or null. */
    public final String getConfig() {
        return readValue("config");
    }

    @Override
    public final void onSuccess(Object result) {
        // Mode 4: the fatal crash report reached the server.
        Log.i("CrashReport", "crash report sent");
    }
}
