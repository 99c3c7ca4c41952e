/*
 * Gson model for an API reply, with an integer success flag and a message text.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("success")
    public int success;

    @SerializedName("message")
    public String message;
}
