/*
 * Gson model with header and message strings and an array of DesiredArea.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class MapHeader {
    @SerializedName("header")
    public String header;
    @SerializedName("message")
    public String message;
    @SerializedName("areas")
    public DesiredArea[] areas;
}
