/*
 * Gson model of two text strings, text1 and text2, together with a key string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class KeyValueText {

    @SerializedName("text1")
    public String text1;

    @SerializedName("text2")
    public String text2;

    @SerializedName("key")
    public String key;

    static {
        new KeyValueTextCompanion(null);
    }
}
