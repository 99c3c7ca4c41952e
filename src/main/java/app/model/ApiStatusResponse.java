/*
 * API reply that adds a status OrderInfo to the success flag and message it inherits.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ApiStatusResponse extends ApiResponse {

    @SerializedName("status")
    public OrderInfo status;
}
