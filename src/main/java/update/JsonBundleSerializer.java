package update;

import android.os.Bundle;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a JSON object into a Bundle and back: strings stay strings, whole numbers become longs,
 * other numbers doubles, booleans booleans, nested objects Bundles; arrays and nulls are skipped.
 * The update service parses package-info replies with it (see DownloadEvent(Bundle)).
 */
public final class JsonBundleSerializer implements JsonDeserializer<Bundle>, JsonSerializer<Bundle> {

    @Override
    public Bundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) throw new JsonParseException("not an object: " + json);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                bundle.putBundle(key, deserialize(value, typeOfT, context));
            } else if (value.isJsonPrimitive()) {
                JsonPrimitive p = value.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    bundle.putBoolean(key, p.getAsBoolean());
                } else if (p.isNumber()) {
                    double d = p.getAsDouble();
                    if (d == Math.rint(d) && !p.getAsString().contains(".")) bundle.putLong(key, p.getAsLong());
                    else bundle.putDouble(key, d);
                } else {
                    bundle.putString(key, p.getAsString());
                }
            }
        }
        return bundle;
    }

    @Override
    public JsonElement serialize(Bundle src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        for (String key : src.keySet()) {
            Object value = src.get(key);
            if (value == null) object.add(key, JsonNull.INSTANCE);
            else if (value instanceof Bundle) object.add(key, serialize((Bundle) value, typeOfSrc, context));
            else if (value instanceof Boolean) object.addProperty(key, (Boolean) value);
            else if (value instanceof Number) object.addProperty(key, (Number) value);
            else object.addProperty(key, value.toString());
        }
        return object;
    }
}
