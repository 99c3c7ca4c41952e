package config;

import android.content.Context;

import app.App;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The settings the server sends as a JSON object (app.ui.DispatchTask 9): parsed into values and
 * kept in the preferences ("remote_config") by update.
 */
public final class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();

    public JsonObject values = new JsonObject();

    /** The JSON object in json; an empty one when it is missing or not an object. */
    public static JsonObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public void update() {
        App app = App.instance;
        if (app != null) {
            app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("values", values.toString()).apply();
        }
    }
}
