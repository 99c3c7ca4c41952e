/*
 * Gson model holding an int active value and a long time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ActiveTime {
    @SerializedName("active")
    public int active;
    @SerializedName("time")
    public long time;
}
