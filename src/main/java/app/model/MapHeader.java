package app.model;

import com.google.gson.annotations.SerializedName;

public final class MapHeader {
    @SerializedName("header")
    public String header;
    /**
     * A Void array can hold only null elements and nothing else.
     */
    @SerializedName("areas")
    public Void[] areas;
}
