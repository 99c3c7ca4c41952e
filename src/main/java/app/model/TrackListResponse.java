/*
 * A response model whose JSON "data" array Gson maps into items.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class TrackListResponse extends BaseRecord {
    @SerializedName("data")
    public StyledValue[] items;
}
