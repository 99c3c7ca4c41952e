/*
 * Extends ApiResponse with a title and an array of ShiftItem under the key "data".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ShiftResponse extends ApiResponse {

    @SerializedName("title")
    public String title;
    @SerializedName("data")
    public ShiftItem[] data;

}
