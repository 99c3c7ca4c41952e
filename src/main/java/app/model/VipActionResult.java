/*
 * Adds the JSON message text to everything VipInfo already maps.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class VipActionResult extends VipInfo {
    @SerializedName("message")
    public String message;
}
