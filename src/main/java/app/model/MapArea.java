/*
 * Gson model of a map area: an ep string, radius and alpha as doubles, and day and dark color
 * ints.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MapArea {

    @SerializedName("ep")
    public String ep;
    @SerializedName("radius")
    public double radius;
    @SerializedName("alpha")
    public double alpha;
    @SerializedName("color")
    public int color;
    @SerializedName("color_dark")
    public int colorDark;
}
