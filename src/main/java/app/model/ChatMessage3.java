package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills message in addition to the fields inherited from VipInfo.
 */
public final class ChatMessage3 extends VipInfo {
    @SerializedName("message")
    public String message;
}
