package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A city of the city list ("cities"): its id, name, a comment shown under the name in the city
 * picker, and the centre the nearest city is chosen by. RouteGeometry adds the outline.
 */
public class City {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("comment")
    public String comment;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;

    public City() {
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
