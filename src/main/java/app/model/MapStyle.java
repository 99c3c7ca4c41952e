/*
 * Gson model with day and dark colors, flags and an array of StyleArea. Loading the class builds a
 * companion and discards it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MapStyle {
    @SerializedName("color")
    public int color;
    @SerializedName("color_dark")
    public int colorDark;
    @SerializedName("flags")
    public int flags;
    @SerializedName("areas")
    public StyleArea[] areas;

    static {
        new MapStyleCompanion(null);
    }
}
