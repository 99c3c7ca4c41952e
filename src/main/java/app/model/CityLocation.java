/*
 * Named location with latitude, longitude and a comment read from JSON; the map marker is
 * transient, so Gson skips it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.ui4.MarkerItem;

public class CityLocation extends NamedId {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    @SerializedName("comment")
    public String comment;

    public transient MarkerItem marker;

}
