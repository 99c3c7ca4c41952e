/*
 * Gson model of lat, lon and zoom doubles plus an array of MapArea.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MapConfig {
    @SerializedName("lat")
    public double lat;
    @SerializedName("lon")
    public double lon;
    @SerializedName("zoom")
    public double zoom;
    @SerializedName("areas")
    public MapArea[] areas;
}
